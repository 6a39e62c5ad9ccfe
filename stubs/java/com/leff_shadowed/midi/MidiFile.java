// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi), which no registry serves:
// a Standard MIDI File as resolution plus tracks. Reading and writing the file format is handed to
// the JDK's javax.sound.midi; its messages are turned into this library's event classes.
package com.leff_shadowed.midi;

import com.leff_shadowed.midi.event.ChannelEvent;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.meta.MetaEvent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Reading and writing go through the JDK's javax.sound.midi instead of the real library's own byte
 * parser and writer. When reading, system exclusive and other system messages (status 0xF0 and
 * above) are dropped, where the real library keeps system exclusive events.
 */
public class MidiFile {
    private final int mResolution;
    private final List<MidiTrack> mTracks;

    public MidiFile(int resolution, List<MidiTrack> tracks) {
        mResolution = resolution;
        mTracks = tracks;
    }

    /** Parses a whole Standard MIDI File; an unreadable file throws UncheckedIOException. */
    public MidiFile(InputStream in) {
        Sequence sequence;
        try {
            sequence = MidiSystem.getSequence(new BufferedInputStream(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InvalidMidiDataException e) {
            throw new UncheckedIOException(new IOException(e));
        }
        mResolution = sequence.getResolution();
        mTracks = new ArrayList<>();
        for (Track source : sequence.getTracks()) {
            MidiTrack track = new MidiTrack();
            long lastTick = 0;
            for (int i = 0; i < source.size(); i++) {
                javax.sound.midi.MidiEvent e = source.get(i);
                MidiMessage message = e.getMessage();
                MidiEvent event = null;
                if (message instanceof ShortMessage && message.getStatus() < 0xF0) {
                    ShortMessage m = (ShortMessage) message;
                    event = ChannelEvent.fromStatus(e.getTick(), m.getStatus(), m.getData1(), m.getData2());
                } else if (message instanceof MetaMessage) {
                    MetaMessage m = (MetaMessage) message;
                    event = MetaEvent.create(e.getTick(), 0, m.getType(), m.getData());
                }
                if (event != null) {
                    event.setDelta(e.getTick() - lastTick);
                    lastTick = e.getTick();
                    track.insertEvent(event);
                }
            }
            mTracks.add(track);
        }
    }

    public MidiFile(File file) throws IOException {
        this(new FileInputStream(file));
    }


    public int getResolution() { return mResolution; }
    public List<MidiTrack> getTracks() { return mTracks; }
    public int getTrackCount() { return mTracks.size(); }

    public long getLengthInTicks() {
        long length = 0;
        for (MidiTrack track : mTracks) length = Math.max(length, track.getLengthInTicks());
        return length;
    }

    /** Writes the tracks as a type 1 Standard MIDI File. */
    public void writeToOutputStream(OutputStream out) throws IOException {
        try {
            Sequence sequence = new Sequence(Sequence.PPQ, mResolution);
            for (MidiTrack source : mTracks) {
                Track track = sequence.createTrack();
                for (MidiEvent event : source.getEvents()) {
                    MidiMessage message = null;
                    if (event instanceof ChannelEvent) {
                        ChannelEvent c = (ChannelEvent) event;
                        message = new ShortMessage(c.getType() << 4, c.getChannel(), c.getValue1() & 0x7F, c.hasTwoDataBytes() ? c.getValue2() & 0x7F : 0);
                    } else if (event instanceof MetaEvent) {
                        MetaEvent m = (MetaEvent) event;
                        message = new MetaMessage(m.getType(), m.getData(), m.getData().length);
                    }
                    if (message != null) track.add(new javax.sound.midi.MidiEvent(message, event.getTick()));
                }
            }
            // File type 1 is always written, even with a single track. The real library writes
            // type 0 when there is only one track.
            MidiSystem.write(sequence, 1, out);
        } catch (InvalidMidiDataException e) {
            throw new IOException(e);
        }
    }

    public void writeToFile(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            writeToOutputStream(out);
        }
    }
}
