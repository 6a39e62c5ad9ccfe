/*
 * LinearLayout whose measured height is capped by maxHeight, which comes from a styled attribute
 * or from setMaxHeight; zero or less means no cap. onMeasure rewrites the height spec before
 * LinearLayout measures.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import obnotix.android.shared.minipiano.R;

public class LinearButtonBar extends LinearLayout {
    private int maxHeight;

    /**
     * Reads no attributes, so maxHeight stays 0, with no cap, until setMaxHeight is called.
     */
    public LinearButtonBar(Context context) {
        super(context);
    }

    public LinearButtonBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.d);
        // Defaults to 0 when the attribute is missing. getDimension returns pixels, and the cast
        // truncates the fraction.
        this.maxHeight = (int) obtainStyledAttributes.getDimension(R.styleable.d_e, 0.0f);
        obtainStyledAttributes.recycle();
    }

    public LinearButtonBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.d);
        this.maxHeight = (int) obtainStyledAttributes.getDimension(R.styleable.d_e, 0.0f);
        obtainStyledAttributes.recycle();
    }

    public void setMaxHeight(int i) {
        // Stored only; it takes effect on the next measure pass.
        this.maxHeight = i;
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        if (this.maxHeight > 0) {
            int size = View.MeasureSpec.getSize(i2);
            int mode = View.MeasureSpec.getMode(i2);
            if (mode != Integer.MIN_VALUE) {
                if (mode != 0) {
                    if (mode == 1073741824) {
                        // EXACTLY is narrowed to the smaller value: an exact 200 with a cap of 120
                        // becomes an exact 120.
                        i2 = View.MeasureSpec.makeMeasureSpec(Math.min(size, this.maxHeight), 1073741824);
                    }
                } else {
                    // UNSPECIFIED becomes AT_MOST maxHeight, so the bar may be shorter but no
                    // taller.
                    i2 = View.MeasureSpec.makeMeasureSpec(this.maxHeight, Integer.MIN_VALUE);
                }
            } else {
                // AT_MOST keeps its mode with the smaller of the parent limit and the cap.
                i2 = View.MeasureSpec.makeMeasureSpec(Math.min(size, this.maxHeight), Integer.MIN_VALUE);
            }
        }
        super.onMeasure(i, i2);
    }
}
