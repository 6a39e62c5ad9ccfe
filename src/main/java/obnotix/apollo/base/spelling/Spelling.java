/*
 * Parses one degree token such as "b3" or "#4" into a list of accidental Signs plus a degree
 * number, and serves them through the Step interface. Instances come only from parse, because the
 * constructor is private. getLength sums the Signs' offsets once and caches the total, and
 * getTransposition returns that total. Equality and hashing use the number and the Sign list,
 * while ordering compares the printed text.
 */
package obnotix.apollo.base.spelling;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obnotix.apollo.base.Sign;
import obnotix.apollo.base.phrase.Step;

public final class Spelling implements Comparable, Step {
    // spelling: contains spelling and number
    private ArrayList<Sign> elements;
    private int number;
    private Integer cachedLength;
    /**
     * Matches up to two accidental characters (ASCII or Unicode flat/sharp) followed by one or
     * more digits. find() takes the first such run, so "x5" gives degree 5 with no Signs.
     */
    private static Pattern pattern = Pattern.compile("([b#♭♯]{0,2})([0-9]+)");

    @Override
    public final int compareTo(Object another) {
        // Orders by text, not by number, so "10" sorts before "2". A non-Spelling argument throws
        // ClassCastException at this cast.
        final Spelling s = (Spelling)another;
        return toString().compareTo(s.toString());
    }

    public final ArrayList<Sign> getElements() {
        return elements;
    }

    public final int getNumber() {
        return number;
    }

    public final int getLength() {
        // generate on fly:
        if (cachedLength == null) {
            // A Spelling with no Signs has length 0. With two Signs, the result is the sum of both
            // offsets.
            int length = 0;
            for (Sign element : elements){
                length += element.getOffset();
            }
            // Cached after the first call, so later calls skip the loop.
            cachedLength = Integer.valueOf(length);
        }
        return cachedLength;
    }

    @Override
    public final int getDegree() {
        return number;
    }

    @Override
    public final int getTransposition() {
        return getLength();
    }

    @Override
    public final ArrayList<Sign> getSigns() {
        return elements;
    }

    /**
     * Only parse calls this, and it always passes a newly built list.
     */
    private Spelling(ArrayList<Sign> elements, int number) {
        this.elements = elements;
        this.number = number;
    }

    public static Spelling parse(String source) {
        ArrayList<Sign> elements = new ArrayList<Sign>();
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            String mod = matcher.group(1);
            if (mod != null) {
                int modLength = mod.length();

                // The accidental group matches even when it is empty, so a plain "5" adds no
                // Signs. "bb7" gives length 2 and is split into two single-character Signs.
                if (modLength == 1) {
                    elements.add(Sign.parse(mod));
                }

                if (modLength == 2){
                    elements.add(Sign.parse(mod.substring(0, 1)));
                    elements.add(Sign.parse(mod.substring(1)));
                }
            }
        }

        String numStr = matcher.group(2);
        if (numStr == null) {
            throw new IllegalArgumentException("No valid SpellingElement input");
        }

        // A digit run too long for an int makes parseInt throw NumberFormatException.
        int numInt = Integer.parseInt(numStr);
        return new Spelling(elements, numInt);
    }

    @Override
    public final String toString() {
        String mod = "";
        for (Sign element : elements) {
            mod += element.toString();
        }

        // Prints the Signs first and then the number, so Signs for "b" plus degree 3 print as
        // "b3".
        return mod + number;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Built from the same two fields as equals, so equal Spellings hash alike.
        result = prime * result + number;
        result = prime * result + ((elements == null) ? 0 : elements.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        Spelling other = (Spelling) obj;
        if (number != other.number)
            return false;

        if (elements == null) {
            if (other.elements != null)
                return false;
        } else if (!elements.equals(other.elements))
            return false;

        return true;
    }

}
