package obnotix.android.shared.visualpiano.implementations.pianos;

import android.view.MotionEvent;

import java.util.concurrent.ConcurrentHashMap;

import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.visualpiano.Config;
import obnotix.android.shared.visualpiano.abstracts.KeyTouchManager;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/**
 * Multi-touch handler which tracks the key held by each pointer.
 */

public class MultiTouchHandler extends KeyTouchManager {

    /**
     * The key held by each pointer id.
     */
    private ConcurrentHashMap<Integer, PianoKey> pressedKeys
        = new ConcurrentHashMap<>();

    public MultiTouchHandler (final TouchPiano piano)
    {
        super(piano);
    }

    /**
     * Safely handles all motion events for multi-touch.
     *
     * @param event The MotionEvent.
     * @return true, if we handled it.
     */
    @Override
    public final boolean onTouchEvent (final MotionEvent event)
    {
        try
        {
            // On any exception the error is logged, every tracked key is released and the view
            // redrawn, so no key stays stuck down.
            return this.handleMotionEvent(event);
        }
        catch (final Exception ex)
        {
            ex.getMessage();

            AnalyticsLog.logException(ex);
            this.releaseAllPointers();

            /*
             * Just repaint the keyboard.
             */
            this.piano.postInvalidate();
            return false;
        }
    }

    /**
     * Synchronized so presses and releases from overlapping calls cannot interleave on the pointer
     * map.
     */
    private synchronized boolean handleMotionEvent
        (final MotionEvent event)
    {
        final int actionLevel0  = event.getAction();
        final int actionLevel1  = event.getActionMasked();
        // -1 for MOVE and CANCEL; the index is only used in the DOWN and UP branches.
        final int pointerIndex  = findActionPointerIndex(event, actionLevel0, actionLevel1);
        final int numPointers   = event.getPointerCount();

        // A first pointer or an additional pointer went down.
        if (actionLevel1 == MotionEvent.ACTION_DOWN
        ||  actionLevel1 == MotionEvent.ACTION_POINTER_DOWN) {
            final int pointerId = event.getPointerId(pointerIndex);
            final int x = (int) event.getX(pointerIndex);
            final int y = (int) event.getY(pointerIndex);
            final PianoKey key = this.piano.getKeyAt(0, x, y);

            // We only press if a piano key is under the pointer
            /////////////////////////////////////////////////////////
            //////////////////////// ACTION /////////////////////////
            /////////////////////////////////////////////////////////
            if (key != null) this.pressKey(key, pointerId);
            // Counts as handled even when no key is under the pointer.
            return true;
        }

        /*
         * Any touch pointer has moved OR been canceled.
         */
        else if (actionLevel1 == MotionEvent.ACTION_MOVE
            ||   actionLevel1 == MotionEvent.ACTION_CANCEL) {
            PianoKey pState;
            PianoKey pCurrentKey;

            // If ACTION_MOVE, check every pointer.
            if (actionLevel1 == MotionEvent.ACTION_MOVE)
            {
                int  pointerId;
                int  x;
                int  y;

                // Loop through our pointer data.
                for (int i = 0; i < numPointers; i++)
                {   // Get the data tied to the pointer.
                    pointerId = event.getPointerId(i);
                    x = (int) event.getX(i);
                    y = (int) event.getY(i);

                    // Which key is under the pointer?
                    pCurrentKey = piano.getKeyAt(0, x, y);

                    // Which key does this pointer hold?
                    pState = this.pressedKeys.get(pointerId);

                    // The pointer holds no key yet.
                    if (pState == null)
                    {   if (pCurrentKey != null)
                            this.pressKey(pCurrentKey, pointerId);
                    }
                    else
                    {
                        /*
                         * The pointer moved over an empty region.
                         */
                        if (pCurrentKey == null)
                            this.releaseKey(pointerId);

                        /*
                         * The pointer moved to another key.
                         */
                        else if (pState != pCurrentKey)
                        {
                            // Released first so the map never holds two keys for one pointer.
                            this.releaseKey(pointerId);
                            this.pressKey(pCurrentKey, pointerId);
                        }
                    }
                }
                return true;
            }

            /*
             * Cancel releases all keys.
             */
            this.releaseAllPointers();
            return true;
        }

        /*
         * A pointer went up.
         */
        else if (actionLevel1 == MotionEvent.ACTION_UP
        ||  actionLevel1 == MotionEvent.ACTION_POINTER_UP) {
            // Only the lifted pointer is released; other fingers keep their keys.
            final int pointerId = event.getPointerId(pointerIndex);
            this.releaseKey(pointerId);
            return true;
        }

        /*
         * Any other action is not handled.
         */
        else
        {
            event.toString();
            return false;
        }
    }

    private static int findActionPointerIndex
        (final MotionEvent event,
         final int actionLevel0,
         final int actionLevel1)
    {
        // For the first pointer down or the last pointer up, the action index is read directly.
        if (actionLevel1 == MotionEvent.ACTION_UP
        ||  actionLevel1 == MotionEvent.ACTION_DOWN)
             return event.getActionIndex();

        // The index is in the second byte of the action: 0x0105 >> 8 & 0xff = 1, pointer index 1
        // going down.
        if (actionLevel1 == MotionEvent.ACTION_POINTER_UP
        ||  actionLevel1 == MotionEvent.ACTION_POINTER_DOWN)
             return (actionLevel0 >> MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                 & 0xff;

        /*
         * The event is something
         * other than down or up.
         */
        return -1;
    }

    /**
     *
     * @param key The key being pressed.
     * @param pointerId The MotionEvent's pointer id (or finger id).
     */
    private void pressKey (final PianoKey key,
                           final int pointerId)
    {
        // Null keys are ignored so callers need not check.
        if (key == null) return;
        /*
         * The same DOWN may arrive twice; only press a key
         * that is not pressed yet.
         */
        if (!key.isPressed())
        {
            // The haptics setting is read at each press, so a change applies to the next key.
            this.piano.setKeyPressed(key, Config.enableHaptics);
            this.pressedKeys.get(pointerId);
            // put replaces any key this pointer held without releasing it, so callers release
            // first.
            this.pressedKeys.put(pointerId, key);
        }
        else
        {
            // The key is already held, for example by another finger. This pointer records
            // nothing, so its later UP releases nothing.
            final int keyId = key.getNote().getMidi();
            String.format("key %d is already pressed (pid %d)", keyId, pointerId);
        }
    }

    /**
     *
     * @param pointerId The MotionEvent's pointer id (or finger id).
     */
    private void releaseKey (final int pointerId)
    {
        /*
         * Nothing to release if this pointer holds no key.
         */
        final PianoKey pState;
        // A pointer that holds no key has nothing to release.
        if ((pState = this.pressedKeys.get(pointerId)) == null) return;

        /*
         * The same UP may arrive twice; only release a key
         * that is still pressed.
         */
        if (pState.isPressed())
        {
            // The key is released on the piano before the pointer's entry is dropped.
            this.piano.setKeyReleased(pState);
            this.pressedKeys.remove(pointerId);
        }
        else
        {
            final int keyId = pState.getNote().getMidi();
            String.format("key %d is already unpressed (pid %d)", keyId, pointerId);
        }
    }

    /**
     * Emits a set of UP commands for all keys that we believe to be DOWN.
     */
    private void releaseAllPointers ()
    {
        // Removing entries while looping is allowed: a ConcurrentHashMap key set does not throw on
        // concurrent change.
        PianoKey pState;
        /*
         * Pointer ID is an `int`.
         */
        for (final int pointerId : this.pressedKeys.keySet())
            if ((pState = this.pressedKeys.get(pointerId)) != null) {
                this.piano.setKeyReleased(pState);
                this.pressedKeys.remove(pointerId);
            }
    }
}
