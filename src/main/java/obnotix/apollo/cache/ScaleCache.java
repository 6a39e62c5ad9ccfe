/*
 * Resolves a Phrase of scale steps into concrete notes for a root. A Major scale is memoized per
 * root, and so is a two-octave note list built from it. Each step picks a note from that list by
 * degree and, when the step has a transposition, moves it with signs drawn from the step, the key
 * and the note itself.
 */
package obnotix.apollo.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import obnotix.apollo.base.Note;
import obnotix.apollo.base.Scale;
import obnotix.apollo.base.Sign;
import obnotix.apollo.base.phrase.Phrase;
import obnotix.apollo.base.phrase.Step;

public final class ScaleCache {

    private static HashMap<Note, ArrayList<Note>> sequencesByNote = new HashMap<Note, ArrayList<Note>>();
    private static HashMap<Note, Scale> scalesByRoot = new HashMap<Note, Scale>();

    /**
     * The root's equals and hashCode decide which roots share a scale entry.
     */
    private static Scale scaleFor(Note root) {
        if (scalesByRoot.containsKey(root)) {
            return scalesByRoot.get(root);
        }

        Scale scale = new Scale(root, Scale.ScaleType.Major);
        scalesByRoot.put(root, scale);
        return scale;
    }

    public static ArrayList<Note> notesFor(Note root, Phrase sequence) {
        Scale scale = scaleFor(root);
        ArrayList<Note> scaleList;

        if (sequencesByNote.containsKey(root)) {
            scaleList = sequencesByNote.get(root);
        } else {
            // the major scale of the root followed by the same scale one octave higher
            scale = scaleFor(root);
            ArrayList<Note> ascending = scale.getNotes();
            ArrayList<Note> descending = new ArrayList<Note>();

            for (Note note : ascending) {
                // shift(12) allows only each note's own sign, so the spelling is kept one octave
                // up.
                descending.add(note.shift(12));
            }

            scaleList = new ArrayList<Note>();
            scaleList.addAll(ascending);
            scaleList.addAll(descending);

            sequencesByNote.put(root, scaleList);
        }

        ArrayList<Note> ret = new ArrayList<Note>();
        for (Step item : sequence.getSteps()) {
            // degrees are counted from 1
            Note note = scaleList.get(item.getDegree() - 1);
            int transposition = item.getTransposition();
            if (transposition != 0) {
                // A step with a non-zero transposition must carry at least one sign, since the
                // first one is read here.
                Sign interval = item.getSigns().get(0);

                Sign initialSign = Sign.NATURAL;
                // Allowed signs, in order: natural, the step's sign, the scale's key sign, the
                // note's own sign, then sharp.
                note = note.transposeWith(transposition, new ArrayList<Sign>(Arrays.asList(initialSign, interval, scale.getKeySign(), note.getPitch().getSign(), Sign.SHARP)));
            }
            ret.add(note);
        }
        // Each call returns a new list, while the two-octave list stays cached per root.
        return ret;
    }

}
