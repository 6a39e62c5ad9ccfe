package obnotix.android.shared.visualpiano.abstracts;

import android.view.MotionEvent;

import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

/**
 * Turns the touch events of a piano into key presses and releases.
 */
public abstract class KeyTouchManager {
    protected final TouchPiano piano;

    public KeyTouchManager(TouchPiano piano) {
        this.piano = piano;
    }

    public abstract boolean onTouchEvent(MotionEvent event);
}
