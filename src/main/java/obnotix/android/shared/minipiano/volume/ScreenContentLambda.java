/*
 * Shows the tooltip anchored at the start edge for the volume-screen settings popup trigger. It is
 * a stateless composable body shared through one INSTANCE, and it skips its work when Compose
 * reports that nothing changed.
 */
package obnotix.android.shared.minipiano.volume;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import obnotix.android.shared.tooltip.AnchorEdge;
import obnotix.android.shared.minipiano.popups.PopupTrigger;
import obnotix.android.shared.minipiano.popups.ObnotixToolTipKt;

/* compiled from: VolumeScreen.kt */
final class ScreenContentLambda implements Function2 {
    public static final ScreenContentLambda INSTANCE = new ScreenContentLambda();

    ScreenContentLambda() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        // The low two bits of $changed carry the skip state, and a value of 2 means no inputs
        // changed. When the composer also allows skipping, the whole group is skipped and nothing
        // is emitted again.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-325666170, $changed, -1, "obnotix.android.shared.minipiano.volume.ComposableSingletons$VolumeScreenKt.lambda$-325666170.<anonymous> (VolumeScreen.kt:239)");
            }
            ObnotixToolTipKt.ObnotixToolTip(AnchorEdge.Start.INSTANCE, PopupTrigger.VolumeScreenSettingsPopup.INSTANCE, $composer, AnchorEdge.Start.index);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
