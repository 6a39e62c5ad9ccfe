package obnotix.android.shared.visualpiano.implementations.pianos;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A touch piano that installs its own touch manager, which follows every finger.
 */
public class AutoDetectTouchCapabilitiesPiano extends TouchPiano {
    public AutoDetectTouchCapabilitiesPiano(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTouchManager(new DefaultTouchHandler(this));
    }
}
