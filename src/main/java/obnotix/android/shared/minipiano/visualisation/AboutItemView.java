/*
 * Shows a title and an optional summary in a row inflated from SwitchRowBinding, with its toggle
 * hidden. The constructor reads both texts from styled XML attributes and sends them through
 * setTitle and setSummary, so the summary's visibility rule applies from the start. setEnabled
 * applies to the two text views rather than the frame.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.SwitchRowBinding;

public final class AboutItemView extends FrameLayout {
    private final SwitchRowBinding binding;

    public AboutItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Kotlin null check; throws if context is null.
        Intrinsics.checkNotNullParameter(context, "");
        // Inflates the row with this frame as its parent, so the row's views become children of
        // the frame.
        SwitchRowBinding inflate = SwitchRowBinding.inflate(LayoutInflater.from(context), (ViewGroup) this);
        Intrinsics.checkNotNullExpressionValue(inflate, "");
        this.binding = inflate;
        SwitchCompat switchCompat = inflate.toggle;
        Intrinsics.checkNotNullExpressionValue(switchCompat, "");
        // 8 is View.GONE, so the switch takes no space and only the two texts show.
        switchCompat.setVisibility(8);
        // The attribute set can be null when the one-argument constructor is used; both getString
        // calls then return null, giving an empty title and a hidden summary.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.a);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "");
        String string = obtainStyledAttributes.getString(R.styleable.a_c);
        String string2 = obtainStyledAttributes.getString(R.styleable.a_b);
        setTitle(string);
        setSummary(string2);
        // The TypedArray is recycled only after both strings have been read out.
        obtainStyledAttributes.recycle();
    }

    public AboutItemView(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "");
    }

    public final SwitchRowBinding getBinding() {
        return this.binding;
    }

    public final void setTitle(CharSequence charSequence) {
        this.binding.title.setText(charSequence);
    }

    public final CharSequence getTitle() {
        return this.binding.title.getText();
    }

    public final CharSequence getSummary() {
        return this.binding.label.getText();
    }

    public final void setSummary(CharSequence charSequence) {
        this.binding.label.setText(charSequence);
        TextView textView = this.binding.label;
        Intrinsics.checkNotNullExpressionValue(textView, "");
        TextView textView2 = textView;
        CharSequence text = this.binding.label.getText();
        // Null or empty text sets the label to GONE, anything else to VISIBLE. For example,
        // setSummary("") collapses the row to the title alone, and setSummary("On") shows the
        // label again.
        textView2.setVisibility(((text == null || text.length() == 0) ? 1 : 0) != 0 ? 8 : 0);
    }

    @Override
    public final void setEnabled(boolean z) {
        // super.setEnabled is not called, so only the two text views change their enabled state.
        this.binding.title.setEnabled(z);
        this.binding.label.setEnabled(z);
    }
}
