package obnotix.android.shared.minipiano.fragments;

import obnotix.android.shared.minipiano.fragments.midi.NoteMapping;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost;

/**
 * Contract for a piano controller. indexOf takes the hosting activity, so the offset may
 * depend on it.
 */
public interface PianoFragmentController {

    int indexOf(PianoFragmentActivity pianoFragmentActivity);

    NoteMapping resolveKey(PianoKey pianoKey);

    void setSustain(boolean z, boolean z2);

    void refresh();

    /** The piano screen pauses; keyboards have nothing to pause. */
    default void onPianoPause() {
    }

    int getKeyCount();

    TouchPianoHost getPiano();

    int getVolume();

    void release();

    void reset();

    void setKeyCount(int i);

    void setRange(int i, int i2);
}
