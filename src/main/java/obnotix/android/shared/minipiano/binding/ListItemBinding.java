/*
 * Inflates one list-row layout with a ConstraintLayout root and keeps typed references to its icon
 * frame, icon image and four text views. inflate checks each child in order and tracks the ID
 * under lookup, so the NullPointerException names the first missing view. The root is cast only
 * after every child is found.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class ListItemBinding implements ViewBinding {
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false, so parent only informs layout parameters and the row is not
        // added to it here.
        View root = inflater.inflate(R.layout.x, parent, false);
        // If iconFrame and iconView are found but titleText is not, id is R.id.bb when the throw
        // runs.
        int id = R.id.aR;
        FrameLayout iconFrame = ViewBindings.findChildViewById(root, R.id.aR);
        if (iconFrame != null) {
            id = R.id.aT;
            AppCompatImageView iconView = ViewBindings.findChildViewById(root, R.id.aT);
            if (iconView != null) {
                id = R.id.bb;
                TextView titleText = ViewBindings.findChildViewById(root, R.id.bb);
                if (titleText != null) {
                    id = R.id.bc;
                    TextView subtitleText = ViewBindings.findChildViewById(root, R.id.bc);
                    if (subtitleText != null) {
                        id = R.id.bd;
                        TextView detailText = ViewBindings.findChildViewById(root, R.id.bd);
                        if (detailText != null) {
                            id = R.id.be;
                            TextView statusText = ViewBindings.findChildViewById(root, R.id.be);
                            if (statusText != null) {
                                return new ListItemBinding(
                                        (ConstraintLayout) root, iconFrame, iconView, titleText, subtitleText, detailText, statusText);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    private final ConstraintLayout rootLayout;
    public final FrameLayout iconFrame;
    public final AppCompatImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final TextView statusText;

    /**
     * Fields are filled by argument position, not by parameter name. The second argument fills
     * iconFrame, the fourth titleText, the fifth subtitleText, the sixth detailText and the
     * seventh statusText, which matches the order in which inflate passes them. Reordering either
     * the call or the parameter list without the other would put views in the wrong fields.
     */
    private ListItemBinding(ConstraintLayout rootLayout, FrameLayout titleText, AppCompatImageView iconView, TextView
            subtitleText,
                            TextView detailText, TextView statusText, TextView iconFrame) {
        this.rootLayout = rootLayout;
        this.iconFrame = titleText;
        this.iconView = iconView;
        this.titleText = subtitleText;
        this.subtitleText = detailText;
        this.detailText = statusText;
        this.statusText = iconFrame;
    }

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
