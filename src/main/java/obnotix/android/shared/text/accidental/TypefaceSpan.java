/*
 * Span that swaps in a given typeface while text is both measured and drawn, while keeping the
 * paint's bold and italic request.
 */
package obnotix.android.shared.text.accidental;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TypefaceSpan extends MetricAffectingSpan {

    private final String tag = null;

    private final Typeface typeface;

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        if (this.typeface != null) {
            a(textPaint, this.typeface);
        }
    }

    /**
     * Doing the same work here as in updateDrawState keeps measured widths in line with what is
     * drawn.
     */
    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        if (this.typeface != null) {
            a(textPaint, this.typeface);
        }
    }

    // Applies the typeface, faking bold and italic where the typeface lacks the paint's current style.
    private static void a(Paint paint, Typeface typeface) {
        int i;
        Typeface typeface2 = paint.getTypeface();
        if (typeface2 == null) {
            i = 0;
        } else {
            i = typeface2.getStyle();
        }
        Typeface pickedTypeface = Typeface.create(typeface, i);
        // Example: a paint asking for bold italic (style 3) with a typeface that only has bold (1)
        // gives fakeStyle 3 & ~1 = 2, so only italic is faked, with a -0.25 skew.
        int fakeStyle = i & (~pickedTypeface.getStyle());
        if ((fakeStyle & 1) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & 2) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(pickedTypeface);
    }

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }
}
