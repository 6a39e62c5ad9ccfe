/*
 * Image view that keeps a checked flag and exposes it as an extra drawable state, so state-list
 * drawables can follow it. toggle and setChecked change the flag and refresh the drawable state
 * only on a real change.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class CheckableImageView extends AppCompatImageView implements Checkable {
    private static final int[] checkedStateSet = {16842912};
    private boolean checked;
    private boolean notifying;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
    }

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CheckableImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public int[] onCreateDrawableState(int i) {
        // Asks for one extra slot; mergeDrawableStates writes the checked state into that spare
        // space.
        int[] onCreateDrawableState = super.onCreateDrawableState(i + 1);
        if (isChecked()) {
            // The single state in checkedStateSet is added only while checked, and removed again
            // on the next refresh after unchecking.
            mergeDrawableStates(onCreateDrawableState, checkedStateSet);
        }
        return onCreateDrawableState;
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean z) {
        // Setting the same value does nothing, which avoids a needless drawable refresh.
        if (this.checked != z) {
            this.checked = z;
            refreshDrawableState();
            if (!this.notifying) {
                this.notifying = false;
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
