/*
 * Holds shared, mutable static defaults for the mini piano. These are the default visible range C4
 * to C5, the playable limits A0 to C8, and the rendering mode for touch keys, which the static
 * initializer sets to HighRes.
 */
package obnotix.android.shared.minipiano;

import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.apollo.base.Note;

public final class PianoKeyRanges {
    public static TouchPiano.KeyType touchRenderMode;
    public static Note defaultStartNote = Note.parse("C4");
    public static Note defaultEndNote = Note.parse("C5");
    public static Note lowestNote = Note.parse("A0");
    public static Note highestNote = Note.parse("C8");

    // Render modes kept as int constants.
    public static final class RenderMode {
        public static final int Basic = 1;
        public static final int Highres = 2;
        private static final int[] allValues = new int[]{1, 2};

        public static int[] values() {
            // Returns a copy, so callers cannot alter allValues.
            return allValues.clone();
        }

        protected RenderMode() {
        }
    }

    static {
        int i = RenderMode.Highres;
        touchRenderMode = TouchPiano.KeyType.HighRes;
    }
}
