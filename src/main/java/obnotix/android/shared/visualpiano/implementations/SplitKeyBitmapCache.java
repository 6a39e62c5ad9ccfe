package obnotix.android.shared.visualpiano.implementations;

import android.graphics.Bitmap;

/**
 * A key image cache that also holds the one lower-part image that all keys share.
 */
public interface SplitKeyBitmapCache {
    Bitmap getBottomBitmap();

    void setBottomBitmap(Bitmap bitmap);
}
