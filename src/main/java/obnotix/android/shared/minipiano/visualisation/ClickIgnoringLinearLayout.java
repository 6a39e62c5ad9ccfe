/*
 * LinearLayout that consumes every touch reaching its own onTouchEvent. Touches that no child
 * takes stop here and never reach parents' touch handling or views beneath it.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ClickIgnoringLinearLayout extends LinearLayout {
    public ClickIgnoringLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "");
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Children still see events first through normal dispatch; only unhandled touches end
        // here.
        return true;
    }
}
