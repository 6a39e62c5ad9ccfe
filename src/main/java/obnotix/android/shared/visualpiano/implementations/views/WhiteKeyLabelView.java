/*
 * A centred TextView with dark grey text that shows a white key's note name.
 */
package obnotix.android.shared.visualpiano.implementations.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The note name shown on a white key.
 */
public final class WhiteKeyLabelView extends TextView {
    public WhiteKeyLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
    }

    public void setLabel(CharSequence label) {
        setText(label);
    }

    public void setGroupIdentifier(String identifier) {
        // Stored as the view tag, where findViewWithTag can find this label later.
        setTag(identifier);
    }
}
