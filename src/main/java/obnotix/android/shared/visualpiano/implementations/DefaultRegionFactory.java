package obnotix.android.shared.visualpiano.implementations;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.RegionFactory;
import obnotix.apollo.base.Note;

/**
 * Plain keys drawn as white and black rectangles, without images.
 */
public final class DefaultRegionFactory implements RegionFactory {
    @Override
    public PianoKey createKey(Note note) {
        return new PianoKey(note, null) { };
    }
}
