/*
 * Renders a scrollable settings list with Jetpack Compose: renderScreen wraps a SettingsColumn
 * whose content lambda walks the list in order and hands each item to SimpleSettingsItem, which
 * picks a row composable by the item's subtype. Both functions follow the Compose restart-group
 * protocol: packed per-parameter change flags decide whether the body can be skipped, and the
 * scope registered at the end re-invokes the function through a restart helper with the force bit
 * set. The defaults mask lets callers omit the modifier and the scroll state, which are then
 * filled in and reused across recompositions.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class SettingsScreenKt {
    
    /**
     * changed holds a force bit (bit 0) and then three bits per parameter, where 2 means same, 4
     * means different and 6 means static; defaults uses 1 for modifier, 2 for settings and 4 for
     * scrollState, each set when the caller left that argument out.
     */
    @androidx.compose.runtime.Composable
    public static final void renderScreen(Modifier modifier, @org.jetbrains.annotations.NotNull
    java.util.List<? extends obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsItem> settings, ScrollState scrollState, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(settings, "");
        // The group key must stay stable and unique for this function so the composer can match
        // its slots from one composition to the next.
        Composer restartComposer = composer.startRestartGroup(772364602);
        int modifierDefault = defaults & 1;
        int modifierFlags;
        // An omitted modifier is marked static (6) because its default never changes; a passed one
        // is compared with the last value only when the caller's flags carry no answer.
        if (modifierDefault != 0) {
            modifierFlags = 6;
            dirty = modifierFlags | changed;
        } else if ((changed & 6) == 0) {
            modifierFlags = restartComposer.changed(modifier) ? 4 : 2;
            dirty = modifierFlags | changed;
        }
        int settingsFlags;
        if ((defaults & 2) != 0) {
            settingsFlags = 48;
            dirty |= settingsFlags;
        } else if ((changed & 0x30) == 0) {
            settingsFlags = restartComposer.changedInstance(settings) ? 32 : 16;
            dirty |= settingsFlags;
        }
        // scrollState counts as changed (256) only when it was passed and differs from the last
        // value; an omitted one is reported as same (128).
        if ((changed & 0x180) == 0) {
            dirty |= (defaults & 4) == 0 && restartComposer.changed(scrollState) ? 256 : 128;
        }
        Modifier usedModifier;
        ScrollState usedState;
        // Worked case: modifier same (2), settings same (16) and state same (128) give 146, which
        // passes the 0x93 mask with the force bit clear, so the body is skipped; if settings
        // changed, the masked value is 2 + 128 = 130 and the body runs.
        if ((dirty & 0x93) == 146 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            usedModifier = modifier;
            usedState = scrollState;
        } else {
            // Defaults are resolved inside their own group so that remembered values such as the
            // scroll state keep their slots.
            restartComposer.startDefaults();
            // On a forced restart with defaults still valid, the values resolved last time are
            // reused; the restart lambda passes them back in as arguments.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 4) != 0) {
                    // Clearing the scrollState bits to 0 (uncertain) makes SettingsColumn compare
                    // the defaulted state itself instead of relying on the caller's flags.
                    dirty &= ~0x380;
                }
                usedModifier = modifier;
                usedState = scrollState;
            } else {
                // Modifier.Companion is the empty modifier, used when none was passed.
                if (modifierDefault != 0) {
                    modifier = (Modifier) Modifier.Companion;
                }
                if ((defaults & 4) != 0) {
                    // An omitted state is remembered starting at scroll position 0, so the scroll
                    // position survives recomposition of this function.
                    usedState = ScrollKt.rememberScrollState(0, restartComposer, 0, 1);
                    dirty &= ~0x380;
                    usedModifier = modifier;
                } else {
                    usedModifier = modifier;
                    usedState = scrollState;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(772364602, dirty, -1,
                        "obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsScreen (SettingsScreen.kt:52)");
            }
            // The content lambda is held by the composer under its own key and reads settings from
            // its capture. The flags passed on keep the modifier bits as they are, shift the
            // scrollState bits down by 3 into the second parameter's slot, and mark the content
            // lambda static with 0xc00; the defaults value 4 leaves the third argument at its
            // default.
            SettingsColumnKt.SettingsColumn(usedModifier, usedState, 0L, (Function3) ComposableLambdaKt.rememberComposableLambda(1278173025, true, new Function3() {
                @Override
                public final Object invoke(Object o, Object o1, Object o2) {
                    ColumnScope columnScope = (ColumnScope) o;
                    Composer innerComposer = (Composer) o1;
                    int innerChanged = ((Number) o2).intValue();
                    Intrinsics.checkNotNullParameter(columnScope, "");
                    // With the flags reading 16 under mask 0x11 and skipping allowed, the existing
                    // item rows are left as they are.
                    if ((innerChanged & 0x11) == 16 && innerComposer.getSkipping()) {
                        innerComposer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1278173025, innerChanged, -1,
                                    "obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsScreen.<anonymous> (SettingsScreen.kt:54)");
                        }
                        // Items render in list order, each with changed 0 (uncertain), so every
                        // SimpleSettingsItem compares its item itself; an empty list yields an
                        // empty column.
                        for (Iterator iterator = ((Iterable) settings).iterator(); iterator.hasNext();) {
                            SettingsItem item = (SettingsItem) iterator.next();
                            SettingsScreenKt.SimpleSettingsItem(item, innerComposer, 0);
                        }
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }, restartComposer, 54), restartComposer, dirty & 0xe | 0xc00 | dirty >> 3 & 0x70, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A null scope means no restart is registered for this call.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // The restart captures the resolved modifier and state rather than the raw arguments,
            // together with the original changed and defaults masks.
            Modifier restartModifier = usedModifier;
            ScrollState restartState = usedState;
            scope.updateScope((given0, given1) -> restartRenderScreen(restartModifier, settings, restartState, changed, defaults, given0, given1));
        }
    }
    
    /**
     * Maps one item to a row: Clickable becomes a ClickableSettingsRow and Toggle becomes a
     * ToggleSettingsRow, while a subtype that is none of Clickable, Custom or Toggle ends in
     * NoWhenBranchMatchedException. Each branch sits in its own replace group with a distinct key,
     * so a change of subtype replaces the row instead of reusing its slots.
     */
    @androidx.compose.runtime.Composable
    public static final void SimpleSettingsItem(@org.jetbrains.annotations.NotNull
    obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsItem setting, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(setting, "");
        Composer restartComposer = composer.startRestartGroup(1902121422);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(setting) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // With a single parameter, the skip test needs that parameter's same bit set and the force
        // bit clear, which is the value 2 under mask 3.
        if ((dirty & 3) == 2 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1902121422, dirty, -1,
                        "obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.RenderedSettingsItem (SettingsScreen.kt:8)");
            }
            if (setting instanceof SettingsItem.Clickable) {
                restartComposer.startReplaceGroup(-1699089273);
                SettingsItem.Clickable clickable = (SettingsItem.Clickable) setting;
                String title = clickable.getTitle();
                String subtitle = clickable.getSubtitle();
                Function0<Unit> onClick = clickable.getOnClick();
                Function2<Composer, Integer, Unit> content = clickable.getContent();
                boolean enabled = clickable.isEnabled();
                SettingsItemStyle style = clickable.getStyle();
                // The trailing 5 (bits 0 and 2) leaves the first and third arguments, given here
                // as null and false, at the row's defaults; flags of 0 tell the row nothing about
                // changes.
                ClickableSettingsRowKt.ClickableSettingsRow(null, (CharSequence) title, false, (CharSequence) subtitle, enabled, onClick, style, content, restartComposer, 0, 5);
                restartComposer.endReplaceGroup();
            } else {
                if (setting instanceof SettingsItem.Custom) {
                    restartComposer.startReplaceGroup(-1698738477);
                    SettingsItem.Custom custom = (SettingsItem.Custom) setting;
                    throw null;
                }
                if (!(setting instanceof SettingsItem.Toggle)) {
                    restartComposer.startReplaceGroup(-1717378396);
                    restartComposer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
                }
                restartComposer.startReplaceGroup(-1698337771);
                SettingsItem.Toggle toggle = (SettingsItem.Toggle) setting;
                String title = toggle.getTitle();
                String subtitle = toggle.getSubtitle();
                boolean checked = toggle.isChecked();
                Function2<Composer, Integer, Unit> content = toggle.getContent();
                Function0<Unit> onToggle = toggle.getOnToggle();
                boolean enabled = toggle.isEnabled();
                SettingsItemStyle style = toggle.getStyle();
                // The trailing 17 (bits 0 and 4) does the same for the first and fifth arguments,
                // so the null and false given there are replaced by the row's defaults.
                ToggleSettingsRowKt.ToggleSettingsRow(null, (CharSequence) title, (CharSequence) subtitle, checked, false, enabled, onToggle, style, content, restartComposer, 0, 17);
                restartComposer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Re-invokes with the same item and the original flags; the helper adds the force bit.
            scope.updateScope((given0, given1) -> restartSimpleSettingsItem(setting, changed, given0, given1));
        }
    }

    /**
     * Called by the composer when the scope is invalidated; changed | 1 forces the body to run and
     * updateChangedFlags adjusts the remaining bits for the re-entry, while the composer's own
     * flags argument is ignored.
     */
    private static final Unit restartRenderScreen(Modifier modifier, List settings, ScrollState scrollState, int changed, int defaults, Composer composer, int ignoredChanged) {
        renderScreen(modifier, settings, scrollState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Same restart path as restartRenderScreen, for a single item.
     */
    private static final Unit restartSimpleSettingsItem(SettingsItem setting, int changed, Composer composer, int ignoredChanged) {
        SimpleSettingsItem(setting, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
