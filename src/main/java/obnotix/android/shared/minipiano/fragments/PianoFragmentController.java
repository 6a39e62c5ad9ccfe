package obnotix.android.shared.minipiano.fragments;

import obnotix.android.shared.minipiano.fragments.midi.ChannelMode;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost;

/**
 * Contract for a piano controller. getLayoutHeight takes the hosting activity, so the height may
 * depend on it.
 */
public interface PianoFragmentController {

    int getLayoutHeight(PianoFragmentActivity pianoFragmentActivity);

    ChannelMode getChannelMode(PianoKey pianoKey);

    void setOptions(boolean z, boolean z2);

    void update();

    int getKeyCount();

    TouchPianoHost getPiano();

    int getVolume();

    void release();

    void reset();

    void setKeyCount(int i);

    void setRange(int i, int i2);
}
