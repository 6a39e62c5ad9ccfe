/*
 * Builds the ButtonStyle used by the tooltip and remembers it per call site. The changed argument
 * is a default mask, not Compose change flags: each of its five low bits replaces one argument
 * with a default. It then keeps one ButtonStyle in the slot table and rebuilds it only when a
 * resolved value differs from the one stored before.
 */
package obnotix.android.shared.tooltip;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.ba;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.h;

public final class TooltipStyleKt {
    public static final ButtonStyle rememberTooltipStyle(long backgroundColor, float radius, float size, float contentPadding, PaddingValues insets, Composer $composer, int changed) {
        $composer.startReplaceGroup(1558810872);

        // Bit 0 takes the colour from ba.a(...).c(), bit 1 radius h.c(8), bit 2 size h.c(24), bit
        // 3 padding h.c(8), and bit 4 insets from h.c(12). For example, a mask of 2 defaults only
        // the radius, and 31 defaults all five.
        long backgroundColor2 = (changed & 1) != 0 ? ba.a($composer, ba.b).c() : backgroundColor;
        float radius2 = (changed & 2) != 0 ? h.c(8) : radius;
        float size2 = (changed & 4) != 0 ? h.c(24) : size;
        float contentPadding2 = (changed & 8) != 0 ? h.c(8) : contentPadding;

        insets = (changed & 16) != 0 ? PaddingKt.PaddingValues_0680j_4(h.c(12)) : insets;


        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1558810872, 0, -1, "obnotix.android.shared.tooltip.rememberTooltipStyle (TooltipStyle.kt:66)");
        }

        $composer.startReplaceGroup(1849434622);

        // Built once per call site and rebuilt whenever any of the arguments change.
        boolean invalid$iv = $composer.changed(backgroundColor2) | $composer.changed(radius2) | $composer.changed(size2) | $composer.changed(contentPadding2) | $composer.changed(insets);
        Object it$iv = $composer.rememberedValue();
        if (invalid$iv || it$iv == Composer.Companion_2.getEmpty()) {
            // The byte argument is passed as 0 and carries no style data.
            Object style = new ButtonStyle(backgroundColor2, radius2, size2, contentPadding2, insets, (byte) 0);
            $composer.updateRememberedValue(style);
            it$iv = style;
        }


        ButtonStyle style2 = (ButtonStyle) it$iv;
        $composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return style2;
    }
}
