package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class CenterSmoothScroller extends LinearSmoothScroller {

    // Aligns the centre of the target view with the centre of the box.
    @Override
    public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // For example, a box 0..100 and a view 10..30 give 50 - 20 = 30 px. snapPreference is
        // ignored.
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
    }

    public CenterSmoothScroller(Context context) {
        super(context);
    }
}
