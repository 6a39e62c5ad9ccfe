/*
 * A custom View that holds a keyboard layout for a note range and draws it into the visible
 * rectangle. configure stores the range, the touch setting and the hand side, then calls
 * recalculateKeys. That asks the subclass for a fresh layout only once the view has a non-zero
 * width and height. onSizeChanged repeats that step and then fires the one-shot size callbacks.
 */
package obnotix.android.shared.visualpiano.abstracts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.visualpiano.HandSide;
import obnotix.android.shared.visualpiano.KeyboardLayout;
import obnotix.apollo.base.Note;

/**
 * A view that shows a keyboard layout for a note range. The layout is built once the view has a
 * size, and rebuilt when the size or the range changes.
 */
public abstract class Piano extends View {
    protected KeyboardLayout keyboardLayout;
    protected Note lowestNote;
    protected Note highestNote;
    protected HandSide layoutOptions = HandSide.Both;

    private boolean touchAreaIsExpanded;
    private Rect visibleRect;
    private final List<PianoEventCallback> eventCallbacks = new ArrayList<>();

    public Piano(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract KeyboardLayout createKeyboardLayout();

    public abstract void releaseAllKeys();

    /**
     * Subclasses may report a width other than the view's own, and the layout check uses this
     * value instead of getWidth.
     */
    protected int getActualPianoWidth() {
        return getWidth();
    }

    public final boolean getTouchAreaIsExpanded() {
        return touchAreaIsExpanded;
    }

    public void configure(Note lowestNote, Note highestNote, boolean touchAreaIsExpanded, HandSide handSide) {
        this.lowestNote = lowestNote;
        this.highestNote = highestNote;
        this.touchAreaIsExpanded = touchAreaIsExpanded;
        this.layoutOptions = handSide;
        recalculateKeys();
    }

    /**
     * Builds the layout only at a real size: the region index needs keys at least 2 px wide.
     */
    public void recalculateKeys() {
        // While either size is zero, the previous layout is kept, or null if there was none.
        if (getActualPianoWidth() > 0 && getHeight() > 0) {
            keyboardLayout = createKeyboardLayout();
            // postInvalidate schedules a redraw and can be called off the UI thread.
            postInvalidate();
        }
    }

    public void setVisibleRect(Rect visibleRect) {
        this.visibleRect = visibleRect;
    }

    public final KeyboardLayout getKeyboard() {
        return keyboardLayout;
    }

    public final void addEventCallback(PianoEventCallback callback) {
        eventCallbacks.add(callback);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculateKeys();
        // Matching callbacks are removed before any of them runs. Each one fires once, and a
        // callback registered during run waits for the next size change instead of disturbing this
        // loop.
        List<PianoEventCallback> due = new ArrayList<>();
        for (PianoEventCallback callback : eventCallbacks) {
            if (callback.getType() == PianoEventCallback.Type.OnSizeChanged) {
                due.add(callback);
            }
        }
        eventCallbacks.removeAll(due);
        for (PianoEventCallback callback : due) {
            callback.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout is null until the first real size, so nothing is drawn before then.
        if (keyboardLayout != null) {
            keyboardLayout.draw(canvas, visibleRect);
        }
    }
}
