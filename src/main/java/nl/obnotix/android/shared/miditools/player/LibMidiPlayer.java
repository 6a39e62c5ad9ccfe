/*
 * Plays a MIDI file by letting a MidiProcessor time its events and routing each event to a
 * synthesizer sink and an optional listener sink. The constructors either scan the tracks for
 * program, instrument-name and marker events or take two programs directly, then build the synth
 * through SynthFactory over the piano range A0 to C8 and register this object for every MidiEvent.
 * start creates a fresh executor and runs the processor. onEvent queues synth calls on that
 * executor while calling the listener directly. stop and onStop drain the executor and then finish
 * both sinks.
 */
package nl.obnotix.android.shared.miditools.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.ChannelEvent;
import com.leff_shadowed.midi.event.Controller;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;
import com.leff_shadowed.midi.event.ProgramChange;
import com.leff_shadowed.midi.event.meta.InstrumentName;
import com.leff_shadowed.midi.event.meta.Marker;
import com.leff_shadowed.midi.util.MidiEventListener;
import com.leff_shadowed.midi.util.MidiProcessor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import nl.obnotix.android.shared.miditools.SynthFactory;
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;
import nl.obnotix.android.shared.miditools.recorder.MidiFlowRecorder;
import nl.obnotix.android.shared.miditools.sinks.MidiSink;
import nl.obnotix.android.shared.miditools.sinks.threads.ThreadPools;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.ValueTask;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.apollo.base.Note;
import obnotix.apollo.cache.ChromaticRange;

public final class LibMidiPlayer implements MidiEventListener, PlaybackBackend {

    private ExecutorService executor;
    private MidiSink synth;
    private MidiFile midiFile;
    private Context context;
    private MidiProcessor processor;
    private MidiSink synthListener;
    /**
     * Cleared only by the program-pair constructor, so that ProgramChange events in the file
     * cannot override the programs it was given.
     */
    private boolean allowProgramChanges = true;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    private boolean muted;

    private MidiDeviceRegistry settings = KoinJavaComponent.get(MidiDeviceRegistry.class);

    /**
     * Passed with every noteOn; it is set by the marker scan in the stream constructor or by the
     * autoSustain argument.
     */
    private boolean sustainEnabled;

    /**
     * Derives both programs from the file itself. If the synth fails to load, the listener is
     * still registered, so events keep reaching synthListener while synth stays null.
     */
    public LibMidiPlayer(Context context, InputStream midfile, boolean muted) {
        this.muted = muted;
        this.allowProgramChanges = true;

        this.midiFile = new MidiFile(midfile);
        this.processor = new MidiProcessor(midiFile);
        this.context = context;

        int tracks = midiFile.getTrackCount();
        List<MidiTrack> trkList = midiFile.getTracks();

        List<Integer> programs = new ArrayList<Integer>();

        // Declared outside the track loop, so markers accumulate: each track's check below sees
        // the markers of that track and of all earlier tracks.
        ArrayList<Marker> markers = new ArrayList<Marker>();

        // create a range of the entire piano
        List<Note> pianoRange = ChromaticRange.between(
                Note.parse("A0"), Note.parse("C8"));

        InstrumentName instrName;
        for (int b = 0; b < trkList.size(); ++b) {
            // get first track events
            MidiTrack trk = trkList.get(b);
            Iterable<MidiEvent> events = trk.getEvents();

            // Reset for each track, but because markers accumulate, the final value is false as
            // soon as any track holds the no-auto-sustain marker. With no tracks at all, the flag
            // keeps its default of false.
            this.sustainEnabled = true;
            int program = -1;
            instrName = null;
            // A later ProgramChange in the same track overwrites an earlier one, so the last one
            // wins.
            for (MidiEvent evt : events) {
                if (evt instanceof Marker) {
                    markers.add((Marker) evt);
                }
                else if (evt instanceof InstrumentName) {
                    instrName = (InstrumentName) evt;
                }
                else if (evt instanceof ProgramChange) {
                    ProgramChange progEvent = (ProgramChange) evt;
                    program = progEvent.getProgramNumber();
                }
            }

            for (Marker mrk : markers) {
                String name = mrk.getMarkerName();
                if (name.equals(MidiFlowRecorder.SAMPLED_INSTRUMENT_MARKER) && instrName != null) {
                    // The instrument name is used when it is a decimal program number; otherwise
                    // the program found in the track is kept.
                    try {
                        program = Integer.parseInt(instrName.getName());
                    }
                    catch (NumberFormatException e) {
                    }
                }

                if (name.equals(MidiFlowRecorder.NO_AUTO_SUSTAIN_MARKER)) {
                    this.sustainEnabled = false;
                }
            }

            // Tracks with neither a ProgramChange nor a numeric instrument name add nothing, so a
            // list index need not match the track index.
            if (program != -1) {
                programs.add(program);
            }
        }

        int lProgram = 0;
        int rProgram = 0;
        // Example: programs [40, 0, 73] give left 40 and right 0; a single [24] is used for both
        // hands; an empty list falls back to 0 for both.
        if (programs.size() == 0) {
            lProgram = 0; // acoustic grand
            rProgram = 0;
        }
        else if (programs.size() == 1) {
            lProgram = programs.get(0);
            rProgram = programs.get(0);
        }
        else {
            lProgram = programs.get(0);
            rProgram = programs.get(1);
        }

        try {
            this.synth = SynthFactory.createSynth(this.context, pianoRange, new int[] {lProgram, rProgram}, settings);
        }
        catch (Throwable t) {
            AnalyticsLog.logWithStackTrace("LibMidiPlayer synth failed to load", t);
            processor.registerEventListener(this, MidiEvent.class);
            return;
        }
        this.synth.setMuted(this.muted);
        processor.registerEventListener(this, MidiEvent.class);
    }

    /**
     * Uses the given programs and ignores ProgramChange events from the file. autoSustain is
     * applied after the delegated constructor has run.
     */
    public LibMidiPlayer(Context context, MidiFile midfile, int lProgram, int rProgram, boolean autoSustain) {
        this(context, midfile, lProgram, rProgram);
        this.sustainEnabled = autoSustain;
    }

    /**
     * Always unmuted. If the synth fails to load, no listener is registered with the processor, so
     * neither sink receives any events.
     */
    private LibMidiPlayer(Context context, MidiFile midfile, int lProgram, int rProgram) {
        this.allowProgramChanges = false;
        this.midiFile = midfile;
        this.processor = new MidiProcessor(midiFile);
        this.context = context;

        // create a range of the entire piano
        List<Note> pianoRange = ChromaticRange.between(
                Note.parse("A0"), Note.parse("C8"));


        try {
            this.synth = SynthFactory.createSynth(this.context, pianoRange, new int[] {lProgram, rProgram}, settings);
        }
        catch (Throwable t) {
            AnalyticsLog.logWithStackTrace("LibMidiPlayer synth failed to load", t);
            return;
        }
        this.synth.setMuted(false);
        processor.registerEventListener(this, MidiEvent.class);
    }

    @Override
    public final void setSynthListener(MidiSink synthListener) {
        this.synthListener = synthListener;
    }

    @Override
    public final void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    @Override
    public final void start() {

        // shutdown lets tasks already queued from a previous run finish, while new events go to
        // the fresh executor.
        if (executor != null) {
            executor.shutdown();
        }

        executor = ThreadPools.newExecutor("LibMidiPlayer");

        processor.reset();
        processor.start();
    }

    @Override
    public final void stop() {
        // Halts event timing first, so no new events are queued while onStop drains the executor.
        processor.stop();
        this.onStop(false);
    }

    @Override
    public void onStart(boolean fromBeginning) {

    }

    /**
     * Called by the processor for each event at its time, and it needs start to have created the
     * executor. Synth calls are queued, but listener calls run immediately on the calling thread,
     * so the listener can receive an event before the synth does.
     */
    @Override
    public void onEvent(MidiEvent event, long ms) {
        event.getClass().getName();

        if (event instanceof NoteOn) {

            final NoteOn on = (NoteOn) event;

            executor.execute(new ValueTask<NoteOn>(on) {

                @Override
                public void run() {
                    try {
                        if (synth != null) {
                            // A NoteOn with velocity 0 is the MIDI shorthand for a note off.
                            if (value.getVelocity() == 0) {
                                synth.noteOff(value.getChannel(), value.getNoteValue());
                            }
                            else {
                                // Velocity is scaled to the range 0 to 1: 127 gives 1.0 and 64
                                // gives about 0.504.
                                synth.noteOn(value.getChannel(), value.getNoteValue(), (value.getVelocity() / 127f), sustainEnabled);
                            }
                        }
                    }
                    catch (final Exception e) {
                        AnalyticsLog.logException(e);
                    }
                }
            });

            if (synthListener != null) {
                try {
                    if (on.getVelocity() == 0) {
                        synthListener.noteOff(on.getChannel(), on.getNoteValue());
                    }
                    else {
                        synthListener.noteOn(on.getChannel(), on.getNoteValue(), (on.getVelocity() / 127f), sustainEnabled);
                    }
                }
                catch (final Exception e) {
                    AnalyticsLog.logException(e);
                }
            }

        }
        else if (event instanceof NoteOff) {

            final NoteOff off = (NoteOff) event;

            executor.execute(new ValueTask<NoteOff>(off) {

                @Override
                public void run() {

                    if (synth != null) {
                        try {
                            synth.noteOff(value.getChannel(), value.getNoteValue());
                        }
                        catch (final Exception e) {
                            AnalyticsLog.logException(e);
                        }
                    }
                }
            });

            if (synthListener != null) {
                try {
                    synthListener.noteOff(off.getChannel(), off.getNoteValue());
                }
                catch (final Exception e) {
                    AnalyticsLog.logException(e);
                }
            }

        }
        else if ((event instanceof Controller) && ((Controller) event).getControllerType() == 64) {

            final Controller controller = (Controller) event;

            if (controller.getControllerType() == 64) { // sustain pedal
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        if (synth != null) {
                            try {
                                // Controller values 64 to 127 mean the pedal is down; values 0 to
                                // 63 mean it is up.
                                synth.setSustain(controller.getValue() >= 64); // pedal down
                            }
                            catch (final Exception e) {
                                AnalyticsLog.logException(e);
                            }
                        }
                    }
                });

                if (synthListener != null) {
                    try {
                        synthListener.setSustain(controller.getValue() >= 64);
                    }
                    catch (final Exception e) {
                        AnalyticsLog.logException(e);
                    }
                }
            }
        }
        else if ((event instanceof ChannelEvent) && !(event instanceof ProgramChange && !allowProgramChanges)) {
            // Reached by every other channel event, such as pitch bend or controllers other than
            // 64. ProgramChange is excluded when program changes are blocked.
            final ChannelEvent ce = (ChannelEvent) event;

            Class<?> clazz = event.getClass();
            String simpleName = clazz.getSimpleName();
            String toString = Objects.toString(event);

            executor.execute(() -> {
                // Forward raw midi to synth.
                try {
                    // Convert LibMidi's ChannelEvent to raw bytes, including status + data bytes.
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    // Zeroing the delta makes its variable-length encoding exactly one byte, which
                    // the copy below drops; a larger delta would leave extra leading bytes in the
                    // message.
                    ce.setDelta(0);
                    ce.writeToFile(data, true);

                    byte[] message = data.toByteArray();
                    // A result of one byte or less holds only the delta and is dropped.
                    if (message.length > 1) {
                        // We got a bit extra, removing this, by skipping the first byte.
                        // LibMidi contains delta in its event as the first byte.
                        byte[] data2 = new byte[message.length - 1];
                        for (int d = 1; d < message.length; d++) {
                            data2[d - 1] = message[d];
                        }

                        if (synth != null) {
                            synth.sendRaw(data2);
                        }

                        if (synthListener != null) {
                            synthListener.sendRaw(data2);
                        }
                    }
                }
                catch (Exception e) {
                }
            });
        }
    }

    @Override
    public void onStop(boolean finished) {
        // Waits at most one second for queued tasks, so the synth is finished only after pending
        // notes were sent or the wait ran out.
        if (executor != null) {
            executor.shutdown();
            try {
                this.executor.awaitTermination(1L, TimeUnit.SECONDS);
            }
            catch (Exception e) {

            }
        }

        if (synth != null) {
            synth.finish();
        }

        // The listener receives null because no MediaPlayer instance stands behind this backend.
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(null);
        }

        if (synthListener != null) {
            synthListener.finish();
        }
    }
}
