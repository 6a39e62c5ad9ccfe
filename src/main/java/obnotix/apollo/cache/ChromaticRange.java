/*
 * Builds the list of every semitone from one note up to another, both ends included, and memoizes
 * each list in a shared SequenceCache keyed by the two notes and the allowed signs.
 */
package obnotix.apollo.cache;

import java.util.ArrayList;
import java.util.Arrays;

import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;

public final class ChromaticRange {

    private static SequenceCache sequenceCache = new SequenceCache();

    /**
     * Synchronized on the class to guard the shared cache; a hit returns the stored list itself,
     * so a caller's changes to it show up in later results for that key.
     */
    public static synchronized ArrayList<Note> between(Note note1, Note note2, ArrayList<Sign> transcriptionBoundaries) {
        ArrayList<Note> sequence = ChromaticRange.sequenceCache.lookup(note1, note2, transcriptionBoundaries);

        if (sequence == null) {
            sequence = new ArrayList<Note>();
            sequence.add(note1);
            // Example: C4 to E4 gives 4, so the loop adds three notes one semitone apart and E4
            // closes the list, five notes in all; if note2 is not above note1, the list is just
            // [note1, note2].
            int i = note2.getMidi() - note1.getMidi();
            Note note = note1;
            for (int j = 1; j < i; ++j) {
                note = note.transposeWith(1, transcriptionBoundaries);
                sequence.add(note);
            }
            sequence.add(note2);

            ChromaticRange.sequenceCache.store(sequence, note1, note2, transcriptionBoundaries);
        }

        return sequence;
    }

    public static ArrayList<Note> between(Note note1, Note note2) {
        // Naturals and sharps are the default allowed signs.
        return between(note1, note2, new ArrayList<Sign>(Arrays.asList(Sign.NATURAL, Sign.SHARP)));
    }
}
