/*
 * Turns a MidiFile into a FileCacheType made of two instrument numbers picked from the tracks, an
 * auto-sustain flag, and one timed byte message per event. convert() works in three passes: it
 * reads each track's program, then finds the tempo, then converts every non-meta event (plus
 * end-of-track events) to milliseconds and raw bytes. The tempo and resolution fields are set by
 * convert() and used in its last pass. Events come from collectEvents(), which joins the tracks in
 * order. convert() also sets the delta of every converted event in the caller's MidiFile to 0.
 */
package nl.obnotix.android.shared.miditools.sampler;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.ProgramChange;
import com.leff_shadowed.midi.event.meta.EndOfTrack;
import com.leff_shadowed.midi.event.meta.InstrumentName;
import com.leff_shadowed.midi.event.meta.Marker;
import com.leff_shadowed.midi.event.meta.MetaEvent;
import com.leff_shadowed.midi.event.meta.Tempo;
import com.leff_shadowed.midi.util.MidiUtil;

import pelrofen.data.FileCacheType;
import pelrofen.data.PelroFenMessage;

import nl.obnotix.android.shared.miditools.recorder.MidiFlowRecorder;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Class that converts midi data to a sample representation.
 *
 * IMPORTANT: meta events other than the end of a track are skipped and tempo changes are not
 * followed. The first tempo event is taken as the tempo of the whole piece.
 */
public final class MidiSampleConverter {

    @NotNull
    private final MidiFile midiFile;

    private TrackCursor[] trackCursors;

    /**
     * Microseconds per quarter note. The value 500000 is the MIDI default of 120 beats per minute
     * and is kept when the file has no Tempo event.
     */
    private int tempo;

    private int resolution;

    public MidiSampleConverter(@NotNull final MidiFile midiFile) {
        this.midiFile = midiFile;
        this.trackCursors = new TrackCursor[] {};
        this.tempo = 500000;
    }

    public final FileCacheType convert() throws IOException {
        trackCursors = new TrackCursor[midiFile.getTrackCount()];

        int trackCount = midiFile.getTrackCount();

        for (int i = 0; i < trackCount; i++) {
            trackCursors[i] = new TrackCursor(midiFile.getTracks().get(i));
        }

        final List<Integer> results = new ArrayList<>();
        final Iterator<MidiTrack> tracks = midiFile.getTracks().iterator();

        while (tracks.hasNext()) {
            final MidiTrack track = tracks.next();
            final Iterator<MidiEvent> events = track.getEvents().iterator();

            // Later events overwrite earlier ones, so the last Marker, InstrumentName and
            // ProgramChange in a track are the ones that count. A value of -1 means the track set
            // no program.
            Marker marker = null;
            InstrumentName instrumentName = null;
            int programNumber = -1;

            while (events.hasNext()) {
                final MidiEvent e = events.next();

                if (e instanceof Marker) {
                    marker = (Marker) e;
                } else if (e instanceof InstrumentName) {
                    instrumentName = (InstrumentName) e;
                } else if (e instanceof ProgramChange) {
                    programNumber = ((ProgramChange) e).getProgramNumber();
                }
            }

            // A sampled-instrument marker makes the instrument name take the place of any
            // ProgramChange when the name is a decimal integer; otherwise the ProgramChange is kept.
            if (marker != null && instrumentName != null && Intrinsics.areEqual(marker.getMarkerName(), MidiFlowRecorder.SAMPLED_INSTRUMENT_MARKER)) {
                try {
                    programNumber = Integer.parseInt(instrumentName.getName());
                } catch (NumberFormatException e) {
                }
            }

            // Tracks without a program add nothing, so results can be shorter than the track
            // count.
            if (programNumber != -1) {
                results.add(programNumber);
            }
        }

        // Missing instruments fall back: no programs give (0, 0), a single program 5 gives (5, 5),
        // and programs 3, 7, 9 give (3, 7).
        int instrument1 = 0;
        int instrument2 = 0;

        if (!results.isEmpty()) {
            instrument1 = results.get(0);
        }

        if (results.size() > 1) {
            instrument2 = results.get(1);
        } else {
            instrument2 = instrument1;
        }

        boolean autoSustain = hasNoMarker();

        final FileCacheType generatedResult = new FileCacheType(instrument1, instrument2, autoSustain);
        resolution = midiFile.getResolution();

        // Use the first tempo event as the tempo of the whole song
        {
            final Iterator<MidiEvent> allEvents = collectEvents().iterator();

            while (allEvents.hasNext()) {
                final MidiEvent e = allEvents.next();

                // "First" means first in track order, not earliest tick, because collectEvents()
                // does not sort. The exact class check matches Tempo itself and not its
                // subclasses.
                if (Intrinsics.areEqual(e.getClass(), Tempo.class)) {
                    tempo = ((Tempo) e).getMpqn();
                    break;
                }
            }
        }

        final Iterator<MidiEvent> allEvents = collectEvents().iterator();

        while (allEvents.hasNext()) {
            final MidiEvent e = allEvents.next();
            if (e instanceof MetaEvent && !(e instanceof EndOfTrack)) {
                continue;
            }

            // For example, tick 960 at resolution 480 and tempo 500000 is two quarter notes of 500
            // ms each, which gives 1000.
            long time = MidiUtil.ticksToMs(e.getTick(), tempo, resolution);
            // A zero delta is written as a single 0x00 byte, so dropping exactly one byte below
            // leaves only the event's own bytes. This also changes the event inside the caller's
            // MidiFile.
            e.setDelta(0);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            e.writeToFile(byteArrayOutputStream, true);
            byte[] bytes = byteArrayOutputStream.toByteArray();

            Iterable<Byte> result = ArraysKt.drop(bytes, 1);

            Collection<Long> values = new ArrayList<>(result instanceof Collection ? ((Collection<?>) result).size() : 10);

            for (Byte item : result) {
                // byteValue() is signed, so bytes above 0x7F become negative longs; a 0x90 status
                // byte, for example, becomes -112.
                long it = item.byteValue();
                values.add(Long.valueOf(it));
            }

            // Messages are added in track order, so times can drop back when the events of the
            // next track begin.
            generatedResult.addMessage(new PelroFenMessage(time, (List<Long>) values));
        }

        return generatedResult;
    }

    @NotNull
    private final ArrayList<MidiEvent> collectEvents() {
        ArrayList<MidiEvent> events = new ArrayList<>();

        Iterator<MidiTrack> tracks = midiFile.getTracks().iterator();

        while (tracks.hasNext()) {
            events.addAll(tracks.next().getEvents());
        }

        return events;
    }

    /**
     * Returns false only when the control track (track 0 for a single-track file, otherwise track
     * 1) holds a Marker named NO_AUTO_SUSTAIN_MARKER.
     */
    private final boolean hasNoMarker() {

        MidiTrack controlTrack;

        if (midiFile.getTrackCount() == 1) {
            controlTrack = (MidiTrack)midiFile.getTracks().get(0);
        }
        else {
            controlTrack = (MidiTrack)midiFile.getTracks().get(1);
        }

        for (MidiEvent midiEvent : controlTrack.getEvents()) {
            if (midiEvent instanceof Marker &&
                    Intrinsics.areEqual(((Marker)midiEvent).getMarkerName(), MidiFlowRecorder.NO_AUTO_SUSTAIN_MARKER)){
                    return false;
            }
        }

        return true;
    }
}
