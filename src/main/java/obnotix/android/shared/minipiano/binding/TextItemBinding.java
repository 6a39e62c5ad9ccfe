/*
 * Inflates a list-row layout for a RecyclerView and wraps its LinearLayout root and single
 * TextView, throwing a NullPointerException that names the ID if the TextView is absent.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class TextItemBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView textView;

    private TextItemBinding(LinearLayout linearLayout, TextView textView) {
        this.root = linearLayout;
        this.textView = textView;
    }

    public final LinearLayout getRootLayout() {
        return this.root;
    }

    public static TextItemBinding inflate(LayoutInflater layoutInflater, RecyclerView recyclerView) {
        String resourceName;
        // attachToRoot is false because the RecyclerView attaches item views itself; the parent is
        // used only for layout parameters.
        View inflate = layoutInflater.inflate(R.layout.S, recyclerView, false);
        int i = R.id.af;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.af);
        if (textView != null) {
            // The root is cast to LinearLayout only after the child lookup succeeds, so a wrong
            // root type surfaces here as a ClassCastException.
            return new TextItemBinding((LinearLayout) inflate, textView);
        }
        resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
