/*
 * Horizontal scroll view that can be locked. While it is locked, it neither intercepts nor
 * scrolls, and touches go straight to its first child with x shifted by the scroll position.
 * Through the ScrollChildPiano methods it reports its scroll position and widths, and it tells one
 * listener about each scroll change.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import obnotix.android.shared.tools.analytics.AnalyticsLog;

public class AutoScrollView extends HorizontalScrollView implements ScrollChildPiano {
    private ScrollListener scrollListener;
    private boolean scrollLocked = false;

    public AutoScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.scrollLocked) {
            try {
                // Moves the event into the child's coordinates. With scrollX 300, a touch at x 50
                // reaches the child as x 350. The event object passed in is changed in place.
                motionEvent.offsetLocation(getScrollX(), 0.0f);
                // Expects a child at index 0. Any exception is logged, and the touch still counts
                // as consumed.
                return getChildAt(0).onTouchEvent(motionEvent);
            } catch (Exception e) {
                AnalyticsLog.logException(e);
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.scrollLocked) {
            // Never intercepts while locked, so the child receives the whole gesture.
            return false;
        }
        try {
            // Exceptions from the scroll view's interception are logged, and the event is left to
            // the children.
            return super.onInterceptTouchEvent(motionEvent);
        } catch (Exception e) {
            AnalyticsLog.logException(e);
            return false;
        }
    }

    @Override
    public int getActualScrollX() {
        return getScrollX();
    }

    @Override
    public int getScrollChildWidth() {
        return getChildAt(0).getWidth();
    }

    @Override
    public int getScrollViewWidth() {
        return getWidth();
    }

    @Override
    public final void addScrollListener(ScrollListener scrollListener) {
        // Replaces any earlier listener, so only the last one added is told about scrolls.
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        ScrollListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            scrollListener.onScrolled();
        }
    }

    public void setScrollLock(boolean z, boolean z2) {
        this.scrollLocked = z;
    }
}
