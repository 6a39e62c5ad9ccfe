package nl.obnotix.android.shared.miditools.sampler;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ExportProgressListener;

/**
 * Playback controls for midi data with a uniform interface
 */
public interface PlaybackController {

    void start();
    /**
     * MidiFileRenderer reads the listener inside start(), so set it before calling start().
     */
    void setListener(final ExportProgressListener listener);
    void stop();
}
