/*
 * Caches one label bitmap and one already-labelled flag per key identifier, so painters of keys
 * that share an identifier reuse a single rendering. The mode given at construction fixes the
 * identifier: PITCH_CLASS keys by the pitch's semitone, so every octave of a pitch shares one
 * entry, while any other mode keys by MIDI number, giving each key its own entry. All four
 * accessors are synchronized on the instance.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import obnotix.android.shared.visualpiano.abstracts.PaintSource;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

public final class KeyBitmapCache extends PaintSource {

    public static final class KeyGrouping {
        protected KeyGrouping() { }
        public static final int PITCH_CLASS = 1;
        public static final int NOTE = 2;

        private static final int[] VALUES = new int[]{PITCH_CLASS, NOTE};

        /**
         * Returns a copy so callers cannot alter the shared VALUES array.
         */
        public static int[] values() {
            return VALUES.clone();
        }
    }

    private SparseArray<Bitmap> bitmaps;
    private SparseBooleanArray labelled;
    private int mode;

    public KeyBitmapCache(int mode) {
        this.bitmaps = new SparseArray<>();
        this.labelled = new SparseBooleanArray();
        this.mode = mode;
    }

    public final synchronized boolean isLabelled(KeyLabelPainter painter) {
        // An absent identifier reads as false, so a key counts as unlabelled until markLabelled
        // runs for any painter with the same identifier.
        int identifier = this.mode == KeyGrouping.PITCH_CLASS ? painter.getNote().getPitch().getSemitone() : painter.getNote().getMidi();
        return this.labelled.get(identifier);
    }

    public final synchronized void markLabelled(KeyLabelPainter painter) {
        int identifier = this.mode == KeyGrouping.PITCH_CLASS ? painter.getNote().getPitch().getSemitone() : painter.getNote().getMidi();
        this.labelled.put(identifier, true);
    }

    @Override
    public final synchronized Bitmap getBitmap(PianoKey key) {
        int identifier = this.mode == KeyGrouping.PITCH_CLASS ? key.getNote().getPitch().getSemitone() : key.getNote().getMidi();
        return this.bitmaps.get(identifier);
    }

    @Override
    public final synchronized void putBitmap(PianoKey key, Bitmap bitmap) {
        int identifier = this.mode == KeyGrouping.PITCH_CLASS ? key.getNote().getPitch().getSemitone() : key.getNote().getMidi();
        this.bitmaps.put(identifier, bitmap);
    }
}
