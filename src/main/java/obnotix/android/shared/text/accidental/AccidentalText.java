/*
 * Marks flat (U+266D) and sharp (U+266F) characters with a TypefaceSpan so they render in the font
 * from R.font.defaultFont, and rewrites ASCII '#' and lowercase 'b' into those symbols. The
 * typeface is fetched lazily on the first call that has a context and is then kept in a static
 * field shared by all later calls. The toAccidentals overloads are plain string work and need no
 * context.
 */
package obnotix.android.shared.text.accidental;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;

import androidx.compose.ui.text.font.FontFamily;
import androidx.core.content.res.ResourcesCompat;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;

import obnotix.android.shared.R;

public final class AccidentalText {
    /**
     * Stays null until a fetch succeeds; a failed fetch leaves it null, so the next call with a
     * context tries again.
     */
    private static Typeface accidentalTypeface;

    private static final FontFamily createFontFamily() {
        return FontFamily.Companion.getDefault();
    }

    private AccidentalText() {
    }

    static {
        new AccidentalText();
        LazyKt.lazy(AccidentalText::createFontFamily);
    }

    // Draws sharp and flat symbols with the accidentals font; other characters are left as they are.
    public static final SpannableString accidentalSpannable(Context context, String source) {
        // Without a context no font can be fetched, so the text comes back with no spans.
        if (context == null) {
            return new SpannableString(source);
        }
        if (accidentalTypeface == null) {
            try {
                accidentalTypeface = ResourcesCompat.getFont(context, R.font.defaultFont);
            } catch (Exception unused) {
                // A failed font lookup returns the text without spans and leaves the cache empty.
                return new SpannableString(source);
            }
        }
        SpannableString s = new SpannableString(source);
        // Each matching character gets its own one-character span [i, i+1) with flags 0; for
        // example "C♯m" gets a single span over index 1 only.
        for (int length = 0; length < s.length(); length++) {
            char first = s.charAt(length);
            if (first != '\u266d') {
                if (first == '\u266f') {
                    ArrayList arrayList = new ArrayList();
                    Typeface typeface = accidentalTypeface;
                    Intrinsics.checkNotNull(typeface);
                    arrayList.add(new TypefaceSpan(typeface));
                    for (Object span : arrayList) {
                        s.setSpan(span, length, length + 1, 0);
                    }
                }
            } else {
                ArrayList arrayList2 = new ArrayList();
                Typeface typeface2 = accidentalTypeface;
                Intrinsics.checkNotNull(typeface2);
                arrayList2.add(new TypefaceSpan(typeface2));
                for (Object span2 : arrayList2) {
                    s.setSpan(span2, length, length + 1, 0);
                }
            }
        }
        return s;
    }

    /**
     * needConvert is passed on as the containPrefix argument, and conversion always starts at
     * index 0.
     */
    public static String toAccidentals(String source, boolean needConvert) {
        return toAccidentals(source, needConvert, true);
    }

    // Replaces '#' and 'b' with sharp and flat symbols; when needConvert is false the first character is kept unchanged.
    public static final String toAccidentals(String source, boolean containPrefix, boolean needConvert) {
        // Example: ("bb", x, false) keeps the leading 'b' and converts the rest to give "b♭",
        // while true gives "♭♭". An empty source with needConvert false fails in substring(1).
        int drop = needConvert ? 0 : 1;
        // Both branches replace '#' first and then 'b', matching literally and case-sensitively,
        // so an uppercase 'B' note name is left untouched.
        String converted = containPrefix
                ? new Regex("b").replace(new Regex("#").replace(source.substring(drop), "♯"), "♭")
                : StringsKt.replace(StringsKt.replace(source.substring(drop), "#", "♯", false), "b", "♭", false);
        if (drop > 0) {
            String first = source.substring(0, 1);
            return first + converted;
        }
        return converted;
    }
}
