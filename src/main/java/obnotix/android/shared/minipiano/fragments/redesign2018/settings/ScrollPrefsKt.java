/*
 * The preferences file, the starting position and the effect lambda are each cached in their own
 * replace group, so they are computed on the first composition and reused on recomposition. The
 * DisposableEffect installs a ScrollPrefsEffect, and that object's dispose writes the position
 * back.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Remembers a scroll state whose position is read from shared preferences
 * under the given key and written back when the effect is disposed.
 */
public final class ScrollPrefsKt {

    public static final ScrollState rememberScrollStateByPref(String key, Composer composer) {
        // Each startReplaceGroup must be matched by an endReplaceGroup on the same path, including
        // the outer group that is closed just before the return.
        composer.startReplaceGroup(969700646);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(969700646, 0, -1, "obnotix.android.shared.minipiano.fragments.redesign2018.settings.rememberScrollStateByPref (BaseSettingsFragment.kt:79)");
        }

        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        composer.startReplaceGroup(1849434622);
        Object it = composer.rememberedValue();
        if (it == Composer.Companion.getEmpty()) {
            it = context.getSharedPreferences("scroll_values", Context.MODE_PRIVATE);
            composer.updateRememberedValue(it);
        }

        SharedPreferences sp = (SharedPreferences) it;
        composer.endReplaceGroup();
        composer.startReplaceGroup(1849434622);
        it = composer.rememberedValue();
        if (it == Composer.Companion.getEmpty()) {
            // The position is read only on the first composition, and a missing key yields 0. For
            // example, a stored 123.0f becomes 123. A later change of key does not read the
            // position again.
            it = Integer.valueOf((int) sp.getFloat(key, 0.0f));
            composer.updateRememberedValue(it);
        }

        int initial = ((Number) it).intValue();
        composer.endReplaceGroup();

        ScrollState scrollState = ScrollKt.rememberScrollState(initial, composer, 6, 0);
        Unit onEffectChanged = Unit.INSTANCE;
        composer.startReplaceGroup(-1746271574);
        // The lambda is rebuilt when the preferences, the key or the scroll state instance
        // changes, so it captures the current values.
        boolean effectChanged = (composer.changedInstance(sp) | composer.changed(key)) | composer.changed(scrollState);

        it = composer.rememberedValue();
        if (effectChanged || it == Composer.Companion.getEmpty()) {
            it = (Function1) (new Function1<DisposableEffectScope, DisposableEffectResult>() {
                @Override
                public final DisposableEffectResult invoke(DisposableEffectScope scope) {
                    return new ScrollPrefsEffect(sp, key, scrollState);
                }
            });
            composer.updateRememberedValue(it);
        }

        Function1 effectInvoke = (Function1) it;
        composer.endReplaceGroup();
        // Because the effect is keyed on Unit, it starts once on entering composition and is
        // disposed once on leaving. A rebuilt lambda does not restart it, so the key captured at
        // the start is the one written.
        EffectsKt.DisposableEffect(onEffectChanged, effectInvoke, composer, 6);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return scrollState;
    }
}
