/*
 * Holds computed note sequences in a map keyed by text built from the two end notes and the
 * allowed signs. ChromaticRange calls lookup and store from inside its synchronized method.
 */
package obnotix.apollo.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;

public final class SequenceCache {

    /**
     * No entry is ever removed.
     */
    private HashMap<String, ArrayList<Note>> sequences = new HashMap<String, ArrayList<Note>>();

    public final ArrayList<Note> lookup(Note root, Note top, List<Sign> transcriptionBoundaries) {
        return this.sequences.get(SequenceCache.key(root, top, transcriptionBoundaries));
    }

    public final void store(ArrayList<Note> sequence, Note root, Note top, List<Sign> transcriptionBoundaries) {
        this.sequences.put(SequenceCache.key(root, top, transcriptionBoundaries), sequence);
    }

    private static String key(Note root, Note top, List<Sign> transcriptionBoundaries) {
        // Example: C4, E4 and [NATURAL, SHARP] give "C4-E4;" followed by the two signs' toString
        // texts; the same signs in another order give a different key.
        String key = root.toString() + "-" + top.toString() + ";";
        for (Sign sign : transcriptionBoundaries) {
            key = key + sign.toString();
        }
        return key;
    }
}
