package obnotix.android.shared.visualpiano.abstracts;

import android.graphics.Bitmap;

/**
 * Where keys keep and find their decoded images.
 */
public abstract class PaintSource {
    public abstract Bitmap getBitmap(PianoKey key);

    public abstract void putBitmap(PianoKey key, Bitmap bitmap);
}
