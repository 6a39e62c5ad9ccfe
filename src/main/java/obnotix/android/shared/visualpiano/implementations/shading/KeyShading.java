package obnotix.android.shared.visualpiano.implementations.shading;

import android.graphics.Color;

/**
 * The darker edge colour of a key's gradient.
 */
public final class KeyShading {
    private KeyShading() { }

    /**
     * Keeps the alpha and takes each colour channel to 70%.
     */
    public static int shade(int color) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.7f), (int) (Color.green(color) * 0.7f), (int) (Color.blue(color) * 0.7f));
    }
}
