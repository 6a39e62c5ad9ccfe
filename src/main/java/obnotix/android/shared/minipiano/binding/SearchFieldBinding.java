/*
 * Inflates a layout with a RelativeLayout root holding a title TextView and an AppCompatEditText
 * input, and exposes both as public fields. inflate checks the title first and then the input, and
 * throws a NullPointerException naming whichever is missing first.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class SearchFieldBinding implements ViewBinding {
    private final RelativeLayout rootLayout;

    public final RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    public static SearchFieldBinding inflate(LayoutInflater inflater) {
        // Null parent: the root is inflated detached, and its layout parameters are not applied
        // until it is added to a parent.
        View root = inflater.inflate(R.layout.k, null, false);
        int id = R.id.X;
        TextView title = ViewBindings.findChildViewById(root, R.id.X);
        if (title != null) {
            id = R.id.Y;
            AppCompatEditText input = ViewBindings.findChildViewById(root, R.id.Y);
            if (input != null) {
                // The root is cast only after both children exist, so a missing child is reported
                // before a wrong root type could be.
                return new SearchFieldBinding((RelativeLayout) root, title, input);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public final TextView title;
    public final AppCompatEditText input;

    private SearchFieldBinding(RelativeLayout rootLayout, TextView title, AppCompatEditText input) {
        this.rootLayout = rootLayout;
        this.title = title;
        this.input = input;
    }

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
