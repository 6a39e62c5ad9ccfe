/*
 * Wraps a parsed MIDI file and derives its length in beats and in seconds from its ticks,
 * resolution and tempo. The first tempo event found is cached in a field on the first duration
 * request, and the entry list starts empty.
 */
package nl.obnotix.android.shared.miditools;

import kotlin.jvm.internal.Intrinsics;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.meta.Tempo;

import java.util.ArrayList;
import java.util.List;

public final class MidiSong
{
    
    private Tempo tempo;
    
    private final List<StubState> entries;
    
    private final MidiFile midiFile;
	
    public final List<StubState> getEntries() {
        return this.entries;
    }
	
	/**
	 * Ticks divided by ticks per beat, in float: 1920 ticks at resolution 480 give 4.0 beats.
	 */
	public final float getLengthInBeats() {
        return (float) midiFile.getLengthInTicks() / midiFile.getResolution();
    }

    /**
     * The division runs on whole numbers before either cast, so 2000 ticks at 480 give 4, not
     * 4.17.
     */
    public final int getWholeBeats() {
		return ((int) (float) (midiFile.getLengthInTicks() / midiFile.getResolution()));
    }

    /**
     * Length in whole seconds at the file's first tempo (120 bpm when it sets none).
     */
    public final int getDurationSeconds() {
        // When the file has no tempo event, the lookup runs again on every call.
        if (tempo == null) {
            tempo = findFirstTempo();
        }
        float bpm = tempo != null ? tempo.getBpm() : 120f;
        // At 4 beats and 120 bpm this gives 4 * 60 / 120 = 2 seconds.
        return (int) (getLengthInBeats() * 60f / bpm);
    }

    private Tempo findFirstTempo() {
        for (MidiTrack track : midiFile.getTracks()) {
            for (MidiEvent event : track.getEvents()) {
                if (event instanceof Tempo) {
                    return (Tempo) event;
                }
            }
        }
        return null;
    }

    public MidiSong(MidiFile midiFile) {
        Intrinsics.checkNotNullParameter(midiFile, "");
        this.midiFile = midiFile;
        this.entries = new ArrayList<StubState>();

    }
}
