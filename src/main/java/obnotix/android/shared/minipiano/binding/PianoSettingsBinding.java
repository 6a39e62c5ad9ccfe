/*
 * Inflates one settings layout and holds typed references to its RelativeLayout root and six child
 * views, so callers reach them through fields instead of repeated lookups. The constructor is
 * private, so the static inflate method is the only way to build an instance. That method either
 * returns a binding with every reference non-null or throws. getRoot and getRootLayout return the
 * same root object; the second keeps its concrete type.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.AutoPaddingRecyclerView;

public final class PianoSettingsBinding implements ViewBinding {
    private RelativeLayout container;
    public final LinearLayout headerLayout;
    public final TextView titleText;
    public final AutoPaddingRecyclerView recyclerView;
    public final LinearLayout switchLayout;
    public final SwitchCompat switchView;
    private TextView switchText;
    private final RelativeLayout root;

    private PianoSettingsBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, LinearLayout linearLayout, TextView textView, AutoPaddingRecyclerView autoPaddingRecyclerView, LinearLayout linearLayout2, SwitchCompat switchCompat, TextView textView2) {
        this.root = relativeLayout;
        this.container = relativeLayout2;
        this.headerLayout = linearLayout;
        this.titleText = textView;
        this.recyclerView = autoPaddingRecyclerView;
        this.switchLayout = linearLayout2;
        this.switchView = switchCompat;
        this.switchText = textView2;
    }

    public final RelativeLayout getRootLayout() {
        return this.root;
    }

    /**
     * Inflates with attachToRoot false, so the given parent only supplies layout parameters and
     * the caller decides when to add the root to a hierarchy.
     */
    public static PianoSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        String resourceName;
        View inflate = layoutInflater.inflate(R.layout.T, viewGroup, false);
        // The layout's root must be a RelativeLayout; any other root type fails here with a
        // ClassCastException before any child is looked up.
        RelativeLayout relativeLayout = (RelativeLayout) inflate;
        // i always holds the ID currently being searched for, so when a lookup returns null,
        // control falls out of the nested checks with that ID still in i; for example, a missing
        // R.id.cw leaves i at R.id.cw for the message.
        int i = R.id.ct;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ct);
        if (linearLayout != null) {
            i = R.id.cu;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.cu);
            if (textView != null) {
                i = R.id.cv;
                AutoPaddingRecyclerView autoPaddingRecyclerView = (AutoPaddingRecyclerView) ViewBindings.findChildViewById(inflate, R.id.cv);
                if (autoPaddingRecyclerView != null) {
                    i = R.id.cw;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.cw);
                    if (linearLayout2 != null) {
                        i = R.id.cx;
                        SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(inflate, R.id.cx);
                        if (switchCompat != null) {
                            i = R.id.cy;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.cy);
                            if (textView2 != null) {
                                // The root is passed twice, filling both root and container with
                                // the same view.
                                return new PianoSettingsBinding(relativeLayout, relativeLayout, linearLayout, textView, autoPaddingRecyclerView, linearLayout2, switchCompat, textView2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric ID into
        // its readable resource name for the exception message.
        resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
