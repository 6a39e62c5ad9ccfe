package nl.obnotix.android.shared.miditools.sampler;


/**
 * Playback controls for midi data with a uniform interface
 */
public interface PlaybackController {

    void start();
    /**
     * MidiFileRenderer reads the listener inside start(), so set it before calling start().
     */
    void setListener(final ProgressListener listener);
    void stop();
}
