/*
 * Inflates a settings layout and binds its RelativeLayout root and seven child views. These are
 * the same six IDs that PianoSettingsBinding checks, in the same order, plus a
 * SwitchableSettingView. Construction goes only through the static inflate method. It either
 * returns a binding whose references are all non-null or throws a NullPointerException naming the
 * first missing ID. getRoot and getRootLayout hand back the same root object.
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
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

public final class VisualSettingsBinding implements ViewBinding {
    private RelativeLayout container;
    public final LinearLayout headerLayout;
    public final TextView titleText;
    public final AutoPaddingRecyclerView recyclerView;
    public final LinearLayout switchLayout;
    public final SwitchCompat switchView;
    private TextView switchText;
    public final SwitchableSettingView settingView;
    private final RelativeLayout root;

    private VisualSettingsBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, LinearLayout linearLayout, TextView textView, AutoPaddingRecyclerView autoPaddingRecyclerView, LinearLayout linearLayout2, SwitchCompat switchCompat, TextView textView2, SwitchableSettingView switchableSettingView) {
        this.root = relativeLayout;
        this.container = relativeLayout2;
        this.headerLayout = linearLayout;
        this.titleText = textView;
        this.recyclerView = autoPaddingRecyclerView;
        this.switchLayout = linearLayout2;
        this.switchView = switchCompat;
        this.switchText = textView2;
        this.settingView = switchableSettingView;
    }

    public final RelativeLayout getRootLayout() {
        return this.root;
    }

    /**
     * The parent supplies layout parameters only, since attachToRoot is false; the caller must add
     * the returned root to a view hierarchy itself.
     */
    public static VisualSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        String resourceName;
        View inflate = layoutInflater.inflate(R.layout.R, viewGroup, false);
        // A layout whose root is not a RelativeLayout fails at this cast, before any child lookup.
        RelativeLayout relativeLayout = (RelativeLayout) inflate;
        // i is updated before each lookup, so it always names the view being sought; after the
        // first null it still holds that ID, e.g. R.id.cz when only the SwitchableSettingView is
        // missing.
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
                                // Checked last, so a layout lacking both this view and an earlier
                                // one reports the earlier ID.
                                i = R.id.cz;
                                SwitchableSettingView switchableSettingView = (SwitchableSettingView) ViewBindings.findChildViewById(inflate, R.id.cz);
                                if (switchableSettingView != null) {
                                    // The root fills both the root and container slots.
                                    return new VisualSettingsBinding(relativeLayout, relativeLayout, linearLayout, textView, autoPaddingRecyclerView, linearLayout2, switchCompat, textView2, switchableSettingView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check drops through to here; the resource name makes the exception message
        // readable.
        resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
