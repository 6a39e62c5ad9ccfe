/*
 * Inflates a row with two TextViews and a SwitchCompat toggle, adds the row to the given parent,
 * and returns a binding holding those views. Lookups run in the order label, title, toggle, and id
 * tracks the current lookup for the error message.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class SwitchRowBinding implements ViewBinding {
    private final RelativeLayout rootLayout;
    /**
     * Holds the same RelativeLayout as rootLayout, because inflate passes the root for both.
     */
    private RelativeLayout parentLayout;
    public final TextView label;
    public final TextView title;
    public final SwitchCompat toggle;

    public static SwitchRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated detached and then attached by addView, so parent must be non-null or
        // a NullPointerException is thrown. The root is added before any child is checked, so it
        // stays in parent if a missing child triggers the exception.
        View root = inflater.inflate(R.layout.a, parent, false);
        parent.addView(root);
        // The cast happens before the lookups. A root that is not a RelativeLayout fails here with
        // a ClassCastException after it has already been added to parent.
        RelativeLayout rootLayout = (RelativeLayout) root;
        int id = R.id.bV;
        TextView label = (TextView) ViewBindings.findChildViewById(root, R.id.bV);
        if (label != null) {
            id = R.id.cm;
            TextView title = (TextView) ViewBindings.findChildViewById(root, R.id.cm);
            if (title != null) {
                id = R.id.co;
                SwitchCompat toggle = (SwitchCompat) ViewBindings.findChildViewById(root, R.id.co);
                if (toggle != null) {
                    return new SwitchRowBinding(rootLayout, rootLayout, label, title, toggle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    private SwitchRowBinding(RelativeLayout rootLayout, RelativeLayout parentLayout, TextView label, TextView title, SwitchCompat
                             toggle) {
        this.rootLayout = rootLayout;
        this.parentLayout = parentLayout;
        this.label = label;
        this.title = title;
        this.toggle = toggle;
    }

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
