/*
 * Parses the recording to check it for recorded states, then builds the chosen backend and
 * forwards every PlaybackBackend call to it. The LibMidi backend reopens the recording's stream
 * and parses it again, while the MediaPlayer backend plays from the recording's URI. Listeners set
 * on this class take effect only through the backend, so they reach whichever engine was built.
 */
package nl.obnotix.android.shared.miditools.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.leff_shadowed.midi.MidiFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import nl.obnotix.android.shared.miditools.MidiSong;
import nl.obnotix.android.shared.miditools.StubState;
import nl.obnotix.android.shared.miditools.sinks.MidiSink;

import obnotix.android.shared.storage.Recording;

/**
 * Facade for MIDI playback using different backends.
 * Currently supports MediaPlayerImpl and LibMidiPlayer
 */
public final class MidiPlayer implements PlaybackBackend {

    public enum BackendType {
        LibMidi,
        MediaPlayer,
    }

    private BackendType backendType;

    private PlaybackBackend backend;
    private MidiSink synthesizer;

    public MidiPlayer(Context context, BackendType backendType, Recording recording) throws IOException {
        this(context, backendType, recording, false);
    }

    /**
     * Any I/O error while opening or parsing reaches the caller. The first stream is closed by
     * try-with-resources before the backend opens its own.
     */
    public MidiPlayer(Context context, BackendType backendType, Recording recording, boolean muted) throws IOException {
        MidiFile mf;
        try (InputStream in = recording.getInputStream()) {
            mf = new MidiFile(in);
        }

        MidiSong midiSong = new MidiSong(mf);
        List<StubState> states = midiSong.getEntries();

        // Files that contain recorded states are not playable here
        if (states.size() > 0) {
            // A file with one or more recorded states makes the constructor throw a
            // NullPointerException, so no backend is created.
            states.get(0);
            throw new NullPointerException();
        }

        this.backendType = backendType;

        if (backendType == BackendType.LibMidi) {
            try (InputStream midiStream = recording.getInputStream()) {
                backend = new LibMidiPlayer(context, midiStream, muted);
            }
        } else {
            backend = new MediaPlayerImpl(context, recording, muted);
        }
    }

    @Override
    public final void setSynthListener(MidiSink syntListener) {
        // The sink is kept here and also handed to the backend.
        this.synthesizer = syntListener;
        backend.setSynthListener(syntListener);
    }

    @Override
    public final void start() {
        backend.start();
    }

    @Override
    public final void stop() {
        backend.stop();
    }

    @Override
    public final void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        backend.setOnCompletionListener(onCompletionListener);
    }
}
