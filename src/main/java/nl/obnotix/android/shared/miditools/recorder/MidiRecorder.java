/*
 * Records live MIDI calls into two tracks, with channel 0 going to the primary track and channel 1
 * to the secondary, and stamps each event with the milliseconds elapsed since the first call. The
 * constructor creates the tracks and tags sampled programs, and sendPrograms can add program
 * changes. noteOn, noteOff, setSustain and sendRaw append events, finish adds the closing markers
 * and end-of-track events, and writeTo then serialises a multi-track file. Time comes from the
 * wall clock unless setFixedTime supplies a value, and the public methods that touch the tracks
 * are synchronized.
 */
package nl.obnotix.android.shared.miditools.recorder;

import androidx.fragment.app.FragmentActivity;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.Controller;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;
import com.leff_shadowed.midi.event.ProgramChange;
import com.leff_shadowed.midi.event.meta.EndOfTrack;
import com.leff_shadowed.midi.event.meta.InstrumentName;
import com.leff_shadowed.midi.event.meta.Marker;
import com.leff_shadowed.midi.event.meta.Tempo;
import com.leff_shadowed.midi.event.meta.TimeSignature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;

import nl.obnotix.android.shared.miditools.sinks.MidiSink;

public final class MidiRecorder implements MidiSink {

    /**
     * Both tracks start empty, and the constructor calls this before adding any marker, because
     * every recording method expects both fields to be non-null.
     */
    private synchronized void createTracks() {
        this.primaryTrack = new MidiTrack();
        this.secondaryTrack = new MidiTrack();
    }

    private FragmentActivity activity;

    /**
     * The first noteOn, noteOff, setSustain or sendRaw sets this and captures startMillis from the
     * wall clock; resetStart sets it without reading the clock.
     */
    private boolean started = false;
    private int firstProgram;
    private int secondProgram;
    private long startMillis = 0;

    /**
     * Minus one means read the wall clock; any other value is used as the current time by
     * elapsedTicks and finish, so timestamps can be pinned from outside.
     */
    private long fixedTime = -1;

    /**
     * Only a recorded noteOn whose last flag is true sets this, and finish reads it.
     */
    private boolean sustainPressed = false;

    private MidiTrack primaryTrack;
    private MidiTrack secondaryTrack;

    public MidiRecorder(FragmentActivity activity, int firstProgram, int secondProgram) {
        this.activity = activity;

        this.firstProgram = firstProgram;
        this.secondProgram = secondProgram;

        createTracks();
        addSampledMarker(this.firstProgram, this.primaryTrack);
        addSampledMarker(this.secondProgram, this.secondaryTrack);
    }

    /**
     * Only programs above 1000 are tagged, with a SAMPLED_INSTRUMENT marker plus an
     * instrument-name event whose text is the program number, so 1003 becomes the text 1003;
     * programs up to 1000 leave the track untouched.
     */
    private static void addSampledMarker(int program, MidiTrack track) {
        if (program > 1000) {
            final Marker ma = new Marker("SAMPLED_INSTRUMENT");
            final InstrumentName i = new InstrumentName(0, 0, String.valueOf(program));
            track.insertEvent(ma);
            track.insertEvent(i);
        }
    }

    /**
     * Program changes go at tick 0, on channel 0 in the primary track and channel 1 in the
     * secondary, so they sit at the very start of the recording.
     */
    public synchronized void sendPrograms() {
        final ProgramChange p1 = new ProgramChange(0, 0, this.firstProgram);
        final ProgramChange p2 = new ProgramChange(0, 1, this.secondProgram);

        this.primaryTrack.insertEvent(p1);
        this.secondaryTrack.insertEvent(p2);
    }

    @Override
    public synchronized void finish() {
        // When no sustain-flagged note was recorded, both tracks receive the same NO_AUTO_SUSTAIN
        // marker instance.
        if (!this.sustainPressed) {
            final Marker ma = new Marker("NO_AUTO_SUSTAIN");
            this.primaryTrack.insertEvent(ma);
            this.secondaryTrack.insertEvent(ma);
        }

        // The end tick is the largest of the primary track's last tick plus 1500, the elapsed time
        // now, and the secondary track's last tick plus 1500; for example, primary last 4000,
        // secondary last 6000 and elapsed 5000 give 5500, then 5500, then 7500.
        final long metronomeDone = (this.primaryTrack.getEvents().isEmpty() ? 0L
                : this.primaryTrack.getEvents().last().getTick()) + 1500L;
        final long endTime = this.fixedTime == -1 ?
                LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli() : this.fixedTime;
        final long finalDone = Math.max(metronomeDone, endTime - this.startMillis);

        final long p2LastTime = (this.secondaryTrack.getEvents().isEmpty() ? 0L
                : this.secondaryTrack.getEvents().last().getTick()) + 1500L;
        final long allFinished = Math.max(finalDone, (this.fixedTime == -1 ?
                LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli() : this.fixedTime) - this.startMillis);

        final long actualFinished = Math.max(allFinished, p2LastTime);

        // Both tracks end on the same tick, so the written file's parts finish together.
        this.primaryTrack.insertEvent(new EndOfTrack(actualFinished, 0));
        this.secondaryTrack.insertEvent(new EndOfTrack(actualFinished, 0));

    }

    /**
     * Ticks are milliseconds since startMillis, and writeTo's 60 BPM with 1000-tick resolution
     * makes one tick one millisecond; with fixedTime 9000 and startMillis 8000 this returns 1000.
     */
    private long elapsedTicks() {
        final long now = this.fixedTime == -1 ?
                LocalDateTime.now()
                        .toInstant(ZoneOffset.UTC).toEpochMilli() : this.fixedTime;

        return now - this.startMillis;
    }

    /**
     * With startMillis at zero, later timestamps equal the raw clock value or fixedTime, and
     * setting started keeps the next event from replacing the start.
     */
    public void resetStart() {
        this.started = true;
        this.startMillis = 0;
    }

    public void setFixedTime(long fixedTime) {
        this.fixedTime = fixedTime;
    }

    /**
     * A conductor track with 4/4 time at 60 BPM comes first, and the primary track is always
     * written. The secondary track is written only when it holds at least one event whose class is
     * exactly NoteOn. End-of-track events come only from finish.
     */
    public synchronized void writeTo(OutputStream ostream) throws IOException {
        final MidiTrack firstTrack = new MidiTrack();
        final TimeSignature ts = new TimeSignature();
        final Tempo tempo = new Tempo();

        ts.setTimeSignature(4, 4, 24, 8);
        tempo.setBpm(60);
        firstTrack.insertEvent(ts);
        firstTrack.insertEvent(tempo);

        final ArrayList<MidiTrack> tracks = new ArrayList<>();
        tracks.add(firstTrack);
        tracks.add(this.primaryTrack);

        event:
        for (MidiEvent g : this.secondaryTrack.getEvents()) {
            if (g.getClass() == NoteOn.class) {
                tracks.add(this.secondaryTrack);
                break event;
            }
        }

        // At 1000 ticks per quarter note and 60 quarter notes per minute, one second is 1000
        // ticks, so stored tick values stay equal to elapsed milliseconds.
        final MidiFile mf = new MidiFile(1000, tracks);
        mf.writeToOutputStream(ostream);
    }

    @Override
    public void setMuted(boolean muted) {
        // Do nothing!
    }

    @Override
    public void allNotesOff() {
        // Do nothing!
    }

    @Override
    public synchronized void noteOn(int channel, int pitch, float velocity, boolean constitute) {
        // The first recorded call fixes the start from the wall clock, even when fixedTime is set.
        if (!this.started) {
            this.startMillis = LocalDateTime.now()
                    .toInstant(ZoneOffset.UTC).toEpochMilli();
            this.started = true;
        }

        final MidiTrack t;

        // Channel 0 goes to the primary track and channel 1 to the secondary; any other channel is
        // dropped.
        if (channel >= 0 && channel <= 1) {
            if (channel == 0) {
                t = this.primaryTrack;
            } else {
                t = this.secondaryTrack;
            }
        } else {
            t = null;
        }

        if (t != null) {
            // Velocity from 0.0 to 1.0 maps to 0 to 127 by truncation, so 0.5 gives 63.
            t.insertEvent(new NoteOn(elapsedTicks(), channel, pitch,
                    (int) (velocity * 127.0F)));

            if (constitute) {
                this.sustainPressed = true;
            }
        }
    }

    @Override
    public synchronized void sendRaw(byte[] withoutChannel) {
        try {
            if (!this.started) {
                this.startMillis = LocalDateTime.now()
                        .toInstant(ZoneOffset.UTC).toEpochMilli();
                this.started = true;
            }

            if (withoutChannel.length > 0) {
                final byte[] withoutChannelz = new byte[withoutChannel.length - 1];

                for (int i = 1; i < withoutChannel.length; i++) {
                    withoutChannelz[i - 1] = withoutChannel[i];
                }


                // The whole input array is parsed at the current elapsed tick, and the same event
                // object goes into both tracks. An empty array is skipped, and any parse or insert
                // failure drops the message silently.
                final MidiEvent e = MidiEvent.parseEvent(elapsedTicks(), 0, new ByteArrayInputStream(withoutChannel));
                e.getClass().getSimpleName();

                this.primaryTrack.insertEvent(e);
                this.secondaryTrack.insertEvent(e);
            }
        } catch (Throwable t) {
            // Ignore because you won't believe what else happened
        }
    }

    @Override
    public synchronized void noteOff(int channel, int pitch) {
        if (!this.started) {
            this.startMillis = LocalDateTime.now()
                    .toInstant(ZoneOffset.UTC).toEpochMilli();
            this.started = true;
        }

        final MidiTrack t;

        if (channel >= 0 && channel <= 1) {
            if (channel == 0) {
                t = this.primaryTrack;
            } else {
                t = this.secondaryTrack;
            }
        } else {
            t = null;
        }

        if (t != null) {
            // Note-offs are stored with release velocity 127, using the same channel routing as
            // noteOn.
            t.insertEvent(new NoteOff(elapsedTicks(), channel, pitch, 127));
        }
    }

    @Override
    public synchronized void setSustain(boolean on) {
        if (!this.started) {
            this.startMillis = LocalDateTime.now()
                    .toInstant(ZoneOffset.UTC).toEpochMilli();
            this.started = true;
        }

        final int[] channels = new int[]{0, 1};

        // One timestamp is taken up front so both channels' controller 64 events share a tick,
        // with on mapping to 127 and off to 0; this does not set sustainPressed.
        final long timestamp = this.elapsedTicks();

        for (int channel : channels) {
            final MidiTrack t;

            if (channel >= 0 && channel <= 1) {
                if (channel == 0) {
                    t = this.primaryTrack;
                } else {
                    t = this.secondaryTrack;
                }
            } else {
                t = null;
            }

            if (t != null) {
                t.insertEvent(new Controller(timestamp, channel, 64, on ? 127 : 0));
            }
        }
    }
}
