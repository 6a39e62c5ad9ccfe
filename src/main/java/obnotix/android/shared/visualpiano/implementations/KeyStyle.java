package obnotix.android.shared.visualpiano.implementations;

import android.graphics.Bitmap;

import java.util.HashMap;

import obnotix.android.shared.visualpiano.abstracts.PaintSource;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.apollo.base.Letter;
import obnotix.apollo.base.Note;

/**
 * The key images of one keyboard look: one upper image per letter (the A on the left edge and the
 * C on the right edge have their own) and the shared lower image, also shown as the preview.
 */
public final class KeyStyle extends PaintSource implements SplitKeyBitmapCache {
    private final HashMap<Letter, Bitmap> keyBitmaps = new HashMap<>();
    private final HashMap<Letter, Bitmap> edgeBitmaps = new HashMap<>();
    private Bitmap previewBitmap;

    public synchronized void setKeyBitmap(Note note, Bitmap bitmap, boolean edge) {
        (edge ? edgeBitmaps : keyBitmaps).put(note.getPitch().getLetter(), bitmap);
    }

    public synchronized void setPreviewBitmap(Bitmap bitmap) {
        this.previewBitmap = bitmap;
    }

    private static boolean isEdge(PianoKey key) {
        Letter letter = key.getNote().getPitch().getLetter();
        return (key.isLeftEdge() && letter.equals(Letter.A)) || (key.isRightEdge() && letter.equals(Letter.C));
    }

    @Override
    public synchronized Bitmap getBitmap(PianoKey key) {
        return (isEdge(key) ? edgeBitmaps : keyBitmaps).get(key.getNote().getPitch().getLetter());
    }

    @Override
    public synchronized void putBitmap(PianoKey key, Bitmap bitmap) {
        (isEdge(key) ? edgeBitmaps : keyBitmaps).put(key.getNote().getPitch().getLetter(), bitmap);
    }

    @Override
    public synchronized Bitmap getBottomBitmap() {
        return previewBitmap;
    }

    @Override
    public synchronized void setBottomBitmap(Bitmap bitmap) {
        this.previewBitmap = bitmap;
    }
}
