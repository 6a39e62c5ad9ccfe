/*
 * Pairs a parsed spelling with a name. Ordering follows toString, which is the bare name here but
 * the root-prefixed name in ScaleSet.
 */
package obnotix.libraries.libscalar.scale;

import obnotix.apollo.base.spelling.ScaleSpelling;

public class Scale implements Comparable {
    protected ScaleSpelling spelling;
    protected String name;

    @Override
    public int compareTo(Object another) {
        // A non-Scale argument throws ClassCastException at this cast.
        final Scale s = (Scale)another;
        return toString().compareTo(s.toString());
    }

    public final ScaleSpelling getSpelling() {
        return spelling;
    }

    public String getName() {
        return name;
    }

    public Scale(ScaleSpelling spelling, String name) {
        this.spelling = spelling;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

}
