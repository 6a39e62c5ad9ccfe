/*
 * Acts as the remembered composable body that Tooltip gives its popup. Each time it is invoked
 * with a composer and change flags, it either skips or forwards the six values stored at
 * construction to TooltipPopup.invokeTooltipImpl, which runs TooltipImpl with every argument
 * treated as uncertain. Its trace key matches the key Tooltip uses to remember it.
 */
package obnotix.android.shared.tooltip;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.i_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

final class TooltipPopupContent implements Function2 {
    private AnchorEdge host;
    private ButtonStyle style;
    private SizeState state;
    private AnchorEdge anchor;
    private i_2 modifier;
    private Function3<RowScope, Composer, Integer, Unit> content;

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        int compositionFlags = ((Number) changedObj).intValue();
        // Flags of exactly 2 mean the call is not forced and nothing changed. Combined with
        // getSkipping, the whole body can be skipped.
        if ((compositionFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1935787485, compositionFlags, -1,
                        "obnotix.android.shared.tooltip.Tooltip.<anonymous>.<anonymous> (TooltipPopup.kt:83)");
            }

            TooltipPopup.invokeTooltipImpl(host,
                    style,
                    state,
                    anchor,
                    modifier,
                    content,
                    composer);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    TooltipPopupContent(AnchorEdge host, ButtonStyle style, SizeState state, AnchorEdge anchor, i_2 modifier,
            Function3<? super RowScope, ? super Composer, ? super Integer, Unit> content) {
        this.host = host;
        this.style = style;
        this.state = state;
        this.anchor = anchor;
        this.modifier = modifier;
        // The cast narrows the wildcard type so the field can be passed on unchanged later.
        this.content = (Function3<RowScope, Composer, Integer, Unit>) content;
    }
}
