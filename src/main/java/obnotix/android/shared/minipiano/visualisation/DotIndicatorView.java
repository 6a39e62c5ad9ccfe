/*
 * Draws a horizontal row of disabled CheckBoxes as dots, with the first enabledDotCount checked.
 * updateDots rebuilds every dot only when dotCount differs from the number already built;
 * otherwise it just rechecks the existing ones.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.minipiano.R;

public final class DotIndicatorView extends LinearLayout {
    private int dotCount = 3;
    private int enabledDotCount = 2;
    private int dotDrawableResource = R.drawable.k;
    private final List<CheckBox> dotViews = new ArrayList();

    public DotIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "");
        // Meant for XML inflation; a null attribute set throws here.
        Intrinsics.checkNotNullParameter(attributeSet, "");
        setOrientation(0);
        updateDots();
    }

    public final void setDotCount(int i) {
        this.dotCount = i;
        updateDots();
    }

    public final void setEnabledDotCount(int i) {
        this.enabledDotCount = i;
        updateDots();
    }

    public final void setDotDrawableResource(int i) {
        // The drawable is read only when updateDots rebuilds the dots, which happens when dotCount
        // changes.
        this.dotDrawableResource = i;
    }

    private void updateDots() {
        if (this.dotCount != this.dotViews.size()) {
            removeAllViews();
            this.dotViews.clear();
            // A margin of 1.5 dp rounded to pixels: a density of 2.0 gives 3.5, cast to 3 px; a
            // density of 3.0 gives 5 px.
            int density = (int) (getContext().getResources().getDisplayMetrics().density * 1.5f + 0.5f);
            for (int i = 0; i < this.dotCount; i++) {
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setButtonDrawable(ResourcesCompat.getDrawable(getContext().getResources(), this.dotDrawableResource, null));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.setMargins(density, density, density, density);
                checkBox.setLayoutParams(layoutParams);
                // Disabled, so the user can't toggle the dots; only code sets them.
                checkBox.setEnabled(false);
                // With dotCount 3 and enabledDotCount 2, the dots read checked, checked,
                // unchecked. A count at or above dotCount checks all of them, and zero or less
                // checks none.
                checkBox.setChecked(i < this.enabledDotCount);
                this.dotViews.add(checkBox);
                addView(checkBox);
            }
            return;
        }
        // Same count, so the views are kept and only their checked states change.
        int size = this.dotViews.size();
        for (int i2 = 0; i2 < size; i2++) {
            this.dotViews.get(i2).setChecked(i2 < this.enabledDotCount);
        }
    }
}
