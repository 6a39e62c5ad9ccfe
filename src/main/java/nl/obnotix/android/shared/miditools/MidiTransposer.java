/*
 * Shifts the pitch of a MIDI file in place by walking every track and every event and lowering the
 * note value of each note on and note off event by five semitones; other events stay untouched.
 */
package nl.obnotix.android.shared.miditools;

import kotlin.jvm.internal.Intrinsics;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;

import java.util.Iterator;

public final class MidiTransposer
{
    
	/** Lowers every note on and note off event of the file by five semitones. */
	public static void transposeDown(MidiFile file) {
        Intrinsics.checkNotNullParameter(file, "");
        Iterator<MidiTrack> tracks = file.getTracks().iterator();
        Intrinsics.checkNotNullExpressionValue(tracks, "");
        while (tracks.hasNext()) {
            Iterator<MidiEvent> events = tracks.next().getEvents().iterator();
            Intrinsics.checkNotNullExpressionValue(events, "");
            while (events.hasNext()) {
                MidiEvent event = events.next();
                if (event instanceof NoteOn) {
                    NoteOn on = (NoteOn) event;
                    // Note 60 becomes 55; the event object inside the file is changed, not copied.
                    on.setNoteValue(on.getNoteValue() - 5);
                    // Skips the note off check once a note on has been shifted, so no event is
                    // changed twice.
                    continue;
                }
                if (event instanceof NoteOff) {
                    NoteOff off = (NoteOff) event;
                    off.setNoteValue(off.getNoteValue() - 5);
                }
            }
        }
    }
}
