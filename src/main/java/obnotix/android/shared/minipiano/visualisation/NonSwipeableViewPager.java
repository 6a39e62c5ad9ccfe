/*
 * ViewPager that ignores touch. It never intercepts and never consumes touch events, so swipes
 * don't move between pages and events go to the children or back up to the parents. Pages change
 * only through code.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "");
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
