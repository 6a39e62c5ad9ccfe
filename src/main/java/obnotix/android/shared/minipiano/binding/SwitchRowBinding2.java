/*
 * Inflates R.layout.N, attaches it to the given parent straight away, and binds two TextViews and
 * a SwitchCompat inside the RelativeLayout root. The root is passed twice to the private
 * constructor, so relativeLayout and rowLayout refer to the same view, and getRoot returns it. On
 * the first absent id the method throws with that id's resource name, after the row has already
 * been added to the parent.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class SwitchRowBinding2 implements ViewBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final SwitchCompat toggleSwitch;

    @NonNull
    private final RelativeLayout relativeLayout;

    @NonNull
    private RelativeLayout rowLayout;

    /**
     * The second parameter, though named linearLayout, is a RelativeLayout, and inflate passes it
     * the same root object as the first.
     */
    private SwitchRowBinding2(
            @NonNull RelativeLayout relativeLayout,
            @NonNull RelativeLayout linearLayout,
            @NonNull TextView tv,
            @NonNull TextView tv2,
            @NonNull SwitchCompat switchCompat
    ) {
        this.relativeLayout = relativeLayout;
        this.rowLayout = linearLayout;
        this.titleText = tv;
        this.subtitleText = tv2;
        this.toggleSwitch = switchCompat;
    }

    @NonNull
    @Override
    public View getRoot() {
        return relativeLayout;
    }

    @NonNull
    public static SwitchRowBinding2 inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot false makes inflate return the row itself, which the RelativeLayout cast
        // needs. addView then attaches it, so viewGroup must not be null.
        View view = layoutInflater.inflate(R.layout.N, viewGroup, false);
        viewGroup.addView(view);
        // The cast happens before any lookup, so a root of another type fails with
        // ClassCastException ahead of the missing-view check.
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // Despite its name, titleId tracks whichever id is being looked up. When only the switch
        // is absent, the exception names R.id.co.
        int titleId = R.id.bV; //第一個文字
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.bV);
        if (textView != null) {
            titleId = R.id.cm; //第二個文字，com.karumi.dexter.R.id.title
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.cm);
            if (textView2 != null) {
                titleId = R.id.co; //switch元件
                SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.co);
                if (switchCompat != null) {
                    return new SwitchRowBinding2(relativeLayout, relativeLayout, textView, textView2, switchCompat);
                }
            }
        }
        String missingId = view.getResources().getResourceName(titleId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
