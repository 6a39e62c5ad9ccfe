/*
 * Piano that measures itself wider than the screen, so an enclosing scroll view can scroll it, and
 * redraws whenever that scroll view scrolls. setScrollView moves one OnScrollChangedListener from
 * the old view's tree observer to the new one, and attach and detach register and unregister it
 * again. onDraw passes the scroll view's drawing rect as the visible rect. The width is the
 * available width divided by whiteKeysVisible, times the number of natural notes.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import obnotix.android.shared.minipiano.fragments.ScrollHost;
import obnotix.android.shared.visualpiano.implementations.pianos.AutoDetectTouchCapabilitiesPiano;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;
import obnotix.apollo.cache.ChromaticRange;

public class MultiOctavePianoCustomFitted extends AutoDetectTouchCapabilitiesPiano implements ScrollHost {
    private View scrollView;
    private int whiteKeysVisible = 10;
    private boolean scrollLocked = false;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public final void onScrollChanged() {
            // Scrolling exposes other keys, so the piano redraws; postInvalidate is used to
            // schedule that redraw.
            MultiOctavePianoCustomFitted.this.postInvalidate();
        }
    };

    public MultiOctavePianoCustomFitted(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = this.scrollView;
        if (!(view == null || this.scrollChangedListener == null)) {
            // Removes before adding, so attaching again does not register the listener twice.
            view.getViewTreeObserver().removeOnScrollChangedListener(this.scrollChangedListener);
        }
        View view2 = this.scrollView;
        if (!(view2 == null || this.scrollChangedListener == null)) {
            view2.getViewTreeObserver().addOnScrollChangedListener(this.scrollChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        View view = this.scrollView;
        if (view != null && this.scrollChangedListener != null) {
            // Unregistering on detach stops scroll callbacks from reaching a piano that is no
            // longer in the window.
            view.getViewTreeObserver().removeOnScrollChangedListener(this.scrollChangedListener);
        }
    }

    public void setScrollView(View view) {
        View view2 = this.scrollView;
        // The listener leaves the previous view's observer before the field switches to the new
        // view.
        if (!(view2 == null || this.scrollChangedListener == null)) {
            view2.getViewTreeObserver().removeOnScrollChangedListener(this.scrollChangedListener);
        }
        this.scrollView = view;
        if (!(view == null || this.scrollChangedListener == null)) {
            view.getViewTreeObserver().addOnScrollChangedListener(this.scrollChangedListener);
        }
    }

    @Override
    public void setNumberOfWhiteKeysVisible(int i) {
        int i2 = this.whiteKeysVisible;
        // Values of 8 or below become 8.
        if (i > 8) {
            this.whiteKeysVisible = i;
        } else {
            this.whiteKeysVisible = 8;
        }
        if (this.whiteKeysVisible != i2) {
            // A relayout is needed because the width is derived only in onMeasure.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // Falls back to F4 to F6 when no range is set.
        if (this.lowestNote == null || this.highestNote == null) {
            this.lowestNote = Note.parse("F4");
            this.highestNote = Note.parse("F6");
        }
        int i3 = 0;
        for (Note note : ChromaticRange.between(this.lowestNote, this.highestNote)) {
            if (note.getPitch().getSign().equals(Sign.NATURAL)) {
                i3++;
            }
        }
        int size = View.MeasureSpec.getSize(i);
        View.MeasureSpec.getMode(i);
        // A spec size of 0 falls back to the screen width in pixels.
        if (size == 0) {
            size = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        // With 1080 and 10 keys visible, key width 108 times 15 naturals gives 1620; the height is
        // the spec size.
        setMeasuredDimension((size / this.whiteKeysVisible) * i3, View.MeasureSpec.getSize(i2));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.scrollView != null) {
            Rect rect = new Rect();
            // The drawing rect covers the scroll view's visible area in its scrolled coordinates,
            // so it moves with each scroll.
            this.scrollView.getDrawingRect(rect);
            setVisibleRect(rect);
        }
        super.onDraw(canvas);
    }
}
