package obnotix.android.shared.visualpiano.abstracts;

import obnotix.apollo.base.Note;

/**
 * Makes the key object for each note of a keyboard layout.
 */
public interface RegionFactory {
    PianoKey createKey(Note note);
}
