package obnotix.android.shared.visualpiano.implementations.pianos;

import android.view.MotionEvent;

import obnotix.android.shared.visualpiano.Config;
import obnotix.android.shared.visualpiano.abstracts.KeyTouchManager;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/**
 * SingleTouchHandler handles a single finger, also when it is dragged between keys.
 */
public final class SingleTouchHandler extends KeyTouchManager {

    // The key retaining the previously selected note so it can send a KEY UP event
    private PianoKey pressedKey;

    /**
     * Requires a SingleTouchPiano, not any TouchPiano.
     */
    public SingleTouchHandler (final SingleTouchPiano piano) {
        super(piano);
    }

    /**
     * Presses and releases keys for a single pointer.
     *
     * @param event The MotionEvent.
     * @return Whether the event was handled.
     */
    @Override
    public final boolean onTouchEvent (final MotionEvent event)
    {
        // getX and getY without an index read the first pointer only.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Actions are compared unmasked, so secondary pointer events match none of these and only
        // cause a redraw.
        final boolean isDown = (event.getAction() == MotionEvent.ACTION_DOWN);
        final boolean isUp = event.getAction() == MotionEvent.ACTION_UP;
        final boolean isMove = (event.getAction() == MotionEvent.ACTION_MOVE);

        // touchView is the key under the pointer (null if none)
        final PianoKey touchView = this.piano.getKeyAt(0, x, y);
        boolean interceptTouch = false;

        /*
         * On a move, follow the pointer to the key under it.
         */
        if (isMove) {
            /*
             * NULL =>  NON-NULL
             *          Start.
             */
            if (this.pressedKey == null)
            {
                // Make sure we aren't moving over
                // an empty space.
                if (touchView != null)
                {
                    // Read at each press so a haptics change applies to the next key.
                    final boolean sound = Config.enableHaptics;

                    // NON-NULL => Start.
                    this.piano.setKeyPressed
                        (touchView, sound);

                    // Save the TouchView as the previous key.
                    this.pressedKey = touchView;
                }
            }

            /*
             * NON-NULL => NULL
             *          Stop.
             */
            else if  (touchView == null)
            {
                    // NON-NULL => Stop.
                    this.piano.setKeyReleased(this.pressedKey);

                    // Wipe our memory of the key we just deactivated.
                    this.pressedKey   = null;
            }

            /*
             * NON-NULL =>   NON-NULL
             *             Update/Move
             */
            else if (this.pressedKey != touchView)
            {
                    // First, fire the action meaning that
                    // we are no longer pressing that key.
                    this.piano.setKeyReleased(this.pressedKey);

                    // Wipe our memory of the key we just deactivated.
                    this.pressedKey   = null;

                    final boolean sound = Config.enableHaptics;

                    // The old key is released before the new one is pressed, so at most one key is
                    // down.
                    this.piano.setKeyPressed(touchView, sound);

                    this.pressedKey = touchView;
            }

            interceptTouch = true;
        }

        // If we are just starting a touch event then we simply trigger an action
        // and keep the key selected, if it is indeed one that is
        else if (isDown)
        {
            // Is the piano key non-null?
            if (touchView != null)
            {
                final boolean sound = Config.enableHaptics;

                this.piano.setKeyPressed(touchView, sound);

                // This is the first time our "memory"
                // of this touch gesture is set.
                this.pressedKey = touchView;
            }

            interceptTouch = true;
        }

        // If the user lifts their finger or the gesture is canceled, release the key.
        // This time we should also reset the selected key
        else if (isUp || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // CANCEL is treated as UP so the held key is never left pressed.
            if (this.pressedKey != null)
            {   // Fire the action
                this.piano.setKeyReleased(this.pressedKey);

                // Wipe our memory of the key we just deactivated.
                this.pressedKey = null;
            }

            interceptTouch = true;
        }

        // Every event redraws, including ones that are not intercepted.
        piano.postInvalidate();
        return interceptTouch;
    }

}
