/*
 * Binds a scale to a root note. Its note list is computed from the root and spelling through
 * ScaleCache on first request and then kept. Both getName and toString put the root pitch,
 * formatted in the US variant, before the scale name.
 */
package obnotix.libraries.libscalar.scale;

import java.util.ArrayList;

import obnotix.apollo.base.LocalizedOption;
import obnotix.apollo.base.Note;
import obnotix.apollo.cache.ScaleCache;

public final class ScaleSet extends Scale {
    private Note root;
    private ArrayList<Note> voicings;

    public ScaleSet(Note root, Scale scale) {
        super(scale.getSpelling(), scale.getName());
        this.root = root;
    }

    public final ArrayList<Note> getVoicings() {
        if (voicings == null) {
            voicings = ScaleCache.notesFor(root, spelling);
        }
        return voicings;
    }

    @Override
    public final String toString() {
        return localize(LocalizedOption.US.INSTANCE);
    }

    private String localize(LocalizedOption.US variant) {
        // A root whose pitch formats as "C" with a scale named "Major" gives "C Major".
        return root.getPitch().format(variant) + " " + name;
    }

    @Override
    public final String getName() {
        return localize(LocalizedOption.US.INSTANCE);
    }

}
