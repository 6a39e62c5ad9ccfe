/*
 * Pads a RecyclerView horizontally by half its width on each side whenever its size changes, so
 * its content starts and ends half a view width in from the edges.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public class AutoPaddingRecyclerView extends RecyclerView {
    public AutoPaddingRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "");
    }

    public AutoPaddingRecyclerView(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "");
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // For example, a width of 1080 gives 540 left and 540 right, and the top and bottom
        // padding stay as they were.
        int i5 = i / 2;
        setPadding(i5, getPaddingTop(), i5, getPaddingBottom());
    }
}
