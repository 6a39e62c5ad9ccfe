/*
 * Turns GeneralSettingsItem entries into SettingItem rows and hands them to SettingsList with a
 * modifier and scroll state; each row's remembered click lambda calls dispatchClick, which passes
 * the entry to the SettingClickListener. The changed and defaults ints hold three bits per
 * parameter, in the order modifier, items, scrollState, listener, above a lowest force bit.
 * Together they decide whether the body is skipped and which omitted arguments get defaults.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsListKt;

public final class GeneralSettingsScreenKt  {
    public static final void GeneralSettingsScreen(Modifier modifier, List<? extends GeneralSettingsItem> items,
            ScrollState scrollState, SettingClickListener listener, Composer composer, int changed, int defaults) {
        // Bits of dirty record which parameters changed since the last composition.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(items, "");
        Intrinsics.checkNotNullParameter(listener, "");
        // Must be matched by endRestartGroup on every path, the skip path included.
        Composer restartComposer = composer.startRestartGroup(2028221648);
        int modifierDefaulted = defaults & 1;
        if (modifierDefaulted != 0) {
            // An omitted modifier, items list or listener sets both bits of its slot (6, 48,
            // 3072), which the skip check reads as unchanged.
            dirty = 6 | changed;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedInstance(items) ? 32 : 16;
        }
        ScrollState resolvedScrollState = scrollState;
        if ((changed & 0x180) == 0) {
            dirty |= ((defaults & 4) == 0 && restartComposer.changed(scrollState)) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 0xc00) == 0) {
            // With bit 0x1000 of changed set, the listener is compared by instance; otherwise it
            // is compared by equality.
            dirty |= ((changed & 0x1000) == 0 ? restartComposer.changed(listener)
                    : restartComposer.changedInstance(listener)) ? 2048 : 1024;
        }
        Modifier resolvedModifier;
        // Unchanged slots give 2|16|128|1024 = 1170. A call carrying the force bit, as recompose
        // always passes, yields 1171 and runs the body.
        if ((dirty & 0x493) == 1170 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            resolvedModifier = modifier;
        } else {
            restartComposer.startDefaults();
            // On a forced restart with valid defaults, the arguments already hold the values
            // resolved earlier, so they are kept.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 4) != 0) {
                    dirty &= ~0x380;
                }
                resolvedModifier = modifier;
            } else {
                // Omitted arguments are filled in here: Modifier.b_4 for the modifier and a
                // remembered scroll state starting at 0. The scroll slot bits are then cleared,
                // since no caller value exists to compare.
                resolvedModifier = modifierDefaulted != 0 ? (Modifier) Modifier.b_4 : modifier;
                if ((defaults & 4) != 0) {
                    resolvedScrollState = ScrollKt.rememberScrollState(0, restartComposer, 0, 1);
                    dirty &= ~0x380;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2028221648, dirty, -1,
                        "obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.GeneralSettingsScreen (GeneralSettingsScreen.kt:52)");
            }
            restartComposer.startReplaceGroup(-794138881);
            Iterable<? extends GeneralSettingsItem> iterable = items;
            Intrinsics.checkNotNullParameter(iterable, "");
            // Items is a List, so capacity equals its size; for example, three entries give 3.
            int capacity = iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
            List<SettingItem> settingItems = new ArrayList<>(capacity);
            for (GeneralSettingsItem item : iterable) {
                restartComposer.startReplaceGroup(-1633490746);
                // The lambda is rebuilt when the listener is marked changed (2048) or differs by
                // instance, or when the item differs. The non-short-circuit | makes
                // changedInstance(item) run on every pass, keeping the composer's recorded calls
                // in step.
                boolean invalid = ((dirty & 0x1c00) == 2048
                        || (dirty & 0x1000) != 0 && restartComposer.changedInstance(listener))
                        | restartComposer.changedInstance(item);
                Object remembered = restartComposer.rememberedValue();
                if (invalid || remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0<Unit>) () -> dispatchClick(listener, item);
                    restartComposer.updateRememberedValue(remembered);
                }
                Function0<Unit> onClick = (Function0<Unit>) remembered;
                restartComposer.endReplaceGroup();
                settingItems.add(item.toSettingItem(onClick, restartComposer));
            }
            restartComposer.endReplaceGroup();
            // The mask 0x38e forwards only the modifier and scroll state slots; items is dropped
            // because settingItems is a new list on each run.
            SettingsListKt.SettingsList(resolvedModifier, settingItems, resolvedScrollState, restartComposer,
                    dirty & 0x38e, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // The captured resolved values come back as explicit arguments on restart.
            Modifier finalModifier = resolvedModifier;
            ScrollState finalScrollState = resolvedScrollState;
            scope.updateScope((nextComposer, force) -> recompose(finalModifier, items, finalScrollState, listener,
                    changed, defaults, nextComposer, force));
        }
    }

    /**
     * Adapts the listener call to the Function0 shape of the click lambda.
     */
    private static final Unit dispatchClick(SettingClickListener settingClickListener, GeneralSettingsItem generalSettingsItem) {
        settingClickListener.onSettingClick(generalSettingsItem);
        return Unit.INSTANCE;
    }

    /**
     * ORs in the force bit, so the body runs and earlier resolved defaults are kept.
     */
    private static final Unit recompose(Modifier modifier, List<? extends GeneralSettingsItem> items,
            ScrollState scrollState, SettingClickListener listener, int changed, int defaults, Composer composer,
            int force) {
        GeneralSettingsScreen(modifier, items, scrollState, listener, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
