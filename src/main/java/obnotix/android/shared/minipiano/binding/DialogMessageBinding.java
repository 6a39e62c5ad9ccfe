/*
 * Inflates the dialog-message layout with no parent and exposes its single required TextView.
 * inflate casts the root to LinearLayout first, then looks up the message view and throws a
 * NullPointerException naming its ID if the view is absent.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class DialogMessageBinding implements ViewBinding {
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public static DialogMessageBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater does not apply the root's own layout parameters, so
        // whoever attaches the view supplies them.
        View root = inflater.inflate(R.layout.g, null, false);
        LinearLayout rootLayout = (LinearLayout) root;
        int id = R.id.au;
        TextView message = ViewBindings.findChildViewById(root, id);
        if (message != null) {
            return new DialogMessageBinding(rootLayout, rootLayout, message);
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    private final LinearLayout rootLayout;
    /**
     * Holds the same LinearLayout as rootLayout, because inflate passes the root for both.
     */
    private LinearLayout parentLayout;
    public final TextView message;

    private DialogMessageBinding(LinearLayout rootLayout, LinearLayout parentLayout, TextView message) {
        this.rootLayout = rootLayout;
        this.parentLayout = parentLayout;
        this.message = message;
    }

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
