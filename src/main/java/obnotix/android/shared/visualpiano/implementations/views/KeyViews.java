package obnotix.android.shared.visualpiano.implementations.views;

import android.view.View;

import java.util.ArrayList;

/**
 * The label views of one keyboard, kept until they have been rendered.
 */
public final class KeyViews implements LabelContainer {
    private final ArrayList<View> views = new ArrayList<>();

    @Override
    public synchronized void add(View view) {
        views.add(view);
    }

    @Override
    public synchronized void clear() {
        views.clear();
    }
}
