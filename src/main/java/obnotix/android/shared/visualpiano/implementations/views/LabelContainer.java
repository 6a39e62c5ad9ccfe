package obnotix.android.shared.visualpiano.implementations.views;

import android.view.View;

/**
 * Holds the label views that keys render into bitmaps.
 */
public interface LabelContainer {
    void add(View view);

    void clear();
}
