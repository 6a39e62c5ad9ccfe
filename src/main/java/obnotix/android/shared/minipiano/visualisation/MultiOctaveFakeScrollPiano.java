/*
 * Piano that fakes horizontal scrolling inside one view. Keys are laid out across pianoWidth,
 * which can be wider than the view; drawing shifts the canvas left by scrollOffset and hands the
 * base class the visible rectangle. scrollTo clamps the offset, redraws and notifies every
 * listener, and scrollBy and smoothScrollBy both go through it. getKeyAt adds the offset to its
 * second argument before the base lookup. pianoWidth is recomputed on size changes and when the
 * visible white key count changes.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.minipiano.fragments.ScrollHost;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.AutoDetectTouchCapabilitiesPiano;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;
import obnotix.apollo.cache.ChromaticRange;

public class MultiOctaveFakeScrollPiano extends AutoDetectTouchCapabilitiesPiano implements ScrollHost, ScrollChildPiano {
    private int pianoWidth;
    private int scrollOffset;
    private int whiteKeysVisible = 10;
    private boolean scrollLocked = false;
    private Rect visibleRect = new Rect();
    private List<ScrollListener> scrollListeners = new ArrayList();

    public MultiOctaveFakeScrollPiano(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setNumberOfWhiteKeysVisible(int i) {
        int i2 = this.whiteKeysVisible;
        // Values of 8 or below become 8: 5 gives 8, 12 stays 12.
        if (i > 8) {
            this.whiteKeysVisible = i;
        } else {
            this.whiteKeysVisible = 8;
        }
        // Recomputes only on a real change once laid out; before that, onSizeChanged computes the
        // width.
        if (this.whiteKeysVisible != i2 && getWidth() > 0) {
            computePianoWidth(getWidth());
            recalculateKeys();
        }
    }

    @Override
    protected int getActualPianoWidth() {
        return this.pianoWidth;
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        // The width is set before super runs, so getActualPianoWidth already holds the new value
        // while the base class handles the size change.
        computePianoWidth(i);
        super.onSizeChanged(i, i2, i3, i4);
    }

    private void computePianoWidth(int i) {
        // Falls back to F4 to F6 when no range is set, and writes those notes into the fields.
        if (this.lowestNote == null || this.highestNote == null) {
            this.lowestNote = Note.parse("F4");
            this.highestNote = Note.parse("F6");
        }
        int i2 = 0;
        for (Note note : ChromaticRange.between(this.lowestNote, this.highestNote)) {
            if (note.getPitch().getSign().equals(Sign.NATURAL)) {
                i2++;
            }
        }
        // A zero width falls back to the screen width in pixels.
        if (i == 0) {
            i = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        // Key width is truncated before multiplying. A width of 1000 with 10 keys visible gives
        // 100, and F4 to F6 has 15 naturals, so the piano is 1500 wide.
        this.pianoWidth = (i / this.whiteKeysVisible) * i2;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // Takes both sizes straight from the specs whatever their modes; the piano's own width is
        // kept in pianoWidth.
        setMeasuredDimension(View.MeasureSpec.getSize(i), View.MeasureSpec.getSize(i2));
    }

    @Override
    public void scrollTo(int i, int i2) {
        // Clamps to the range 0 to pianoWidth minus the view width, applying the upper bound
        // first. With 1500 and 1000, a request of 700 gives 500; a piano narrower than the view
        // always gives 0.
        int min = Math.min(i, getActualPianoWidth() - getWidth());
        int i3 = 0;
        this.scrollOffset = Math.max(0, min);
        invalidate();
        while (i3 < this.scrollListeners.size()) {
            this.scrollListeners.get(i3).onScrolled();
            i3++;
        }
    }

    @Override
    public void scrollBy(int i, int i2) {
        scrollTo(this.scrollOffset + i, i2);
    }

    @Override
    public int getActualScrollX() {
        return this.scrollOffset;
    }

    @Override
    public void smoothScrollBy(int i, int i2) {
        // A distance under a quarter of the view width jumps at once.
        if (Math.abs(i) < getScrollViewWidth() / 4) {
            scrollBy(i, i2);
            return;
        }
        // Splits the distance into five steps plus a remainder. For 1003, steps of 200 run at 0,
        // 5, 10, 15 and 20 ms, then 3 at 25 ms; for -1003, the steps are -200 and the remainder is
        // -3.
        final int i3 = i / 5;
        final int i4 = i - (i3 * 5);
        for (int i5 = 0; i5 < 5; i5++) {
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Each step goes through scrollBy, so clamping and listener calls apply to
                    // every step.
                    MultiOctaveFakeScrollPiano.this.scrollBy(i3, i2);
                }
            }, i5 * 5);
        }
        postDelayed(new Runnable() {
            @Override
            public final void run() {
                MultiOctaveFakeScrollPiano.this.scrollBy(i4, i2);
            }
        }, 25);
    }

    @Override
    public int getScrollChildWidth() {
        return getActualPianoWidth();
    }

    @Override
    public int getScrollViewWidth() {
        return getWidth();
    }

    @Override
    public final void addScrollListener(ScrollListener scrollListener) {
        this.scrollListeners.add(scrollListener);
    }

    public void setScrollLock(boolean z, boolean z2) {
        this.scrollLocked = z;
    }

    @Override
    public final PianoKey getKeyAt(int i, int i2, int i3) {
        return super.getKeyAt(i, i2 + this.scrollOffset, i3);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int i = this.scrollOffset;
        // Visible area in piano coordinates, from scrollOffset to scrollOffset plus the view
        // width.
        this.visibleRect.set(i, 0, getWidth() + i, getHeight());
        setVisibleRect(this.visibleRect);
        // Shifts drawing so that piano x equal to scrollOffset lands at view x 0.
        canvas.translate(-i, 0.0f);
        super.onDraw(canvas);
    }
}
