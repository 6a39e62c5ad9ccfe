/*
 * Common contract for the playback engines that MidiPlayer switches between: listener setup, start
 * and stop.
 */
package nl.obnotix.android.shared.miditools.player;

import android.media.MediaPlayer;

import nl.obnotix.android.shared.miditools.sinks.MidiSink;

public interface PlaybackBackend {

    void setSynthListener(MidiSink syntListener);

    void start();

    void stop();

    void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener);
}
