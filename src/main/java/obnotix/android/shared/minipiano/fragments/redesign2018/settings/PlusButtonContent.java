/*
 * Draws a "+" text label as the content of a Compose row slot, and SettingsComposables wraps it as
 * a composable lambda; the generic invoke unboxes its three arguments and passes them to the typed
 * invoke.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.cv;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import obnotix.android.shared.minipiano.R;

final class PlusButtonContent implements Function3 {
    public static final PlusButtonContent INSTANCE = new PlusButtonContent();

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        this.invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Content of a row slot that shows a "+" label.
     */
    public final void invoke(RowScope scope, Composer composer, int changed) {
        // Drawing is skipped when bit 0 of changed is clear, bit 4 is set and the composer allows
        // skipping. For example, changed 16 gives 16 and may skip, while changed 17 gives 17 and
        // always draws.
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1545188660, changed, -1, "obnotix.android.shared.minipiano.fragments.redesign2018.settings.ComposableSingletons$MidiAdjustmentSettingsActivityKt.lambda$1545188660.<anonymous> (MidiAdjustmentSettingsActivity.kt:283)");
            }

            long sp = androidx.compose.ui.unit.y.a(20);
            // The label colour is resolved from R.color.p through the composer, so the label
            // follows that resource.
            cv.a("+", null, androidx.compose.ui.h.b_2.a(R.color.p, composer), sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        }
    }

    PlusButtonContent() {
    }
}
