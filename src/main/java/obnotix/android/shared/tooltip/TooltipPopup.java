/*
 * Shows a tooltip in a popup placed against an AnchorEdge. Tooltip fills in any omitted arguments:
 * a remembered style from TooltipStyleKt, remembered SizeState holders, spacing and popup
 * properties. It then builds a TooltipPositionProvider that leaves placement to the anchor, and
 * wraps the content in a remembered TooltipPopupContent lambda that calls back into TooltipImpl
 * through invokeTooltipImpl. TooltipImpl hands the anchor's container call one lambda that draws
 * the tip and one that draws the content. Both composables use the Compose calling convention:
 * $changed packs three change bits per parameter, $default marks omitted arguments, and the
 * restart helpers re-enter a function when its scope is invalidated.
 */
package obnotix.android.shared.tooltip;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.i_2;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.h;
import androidx.compose.ui.window.l;
import androidx.compose.ui.window.m;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TooltipPopup {
    // Lets the popup content lambda reach the private TooltipImpl.
    public static final void invokeTooltipImpl(AnchorEdge host, ButtonStyle style, SizeState state, AnchorEdge anchor, i_2 modifier, Function3 content, Composer $composer) {
        // Passing 0 for both $changed and $default marks every argument as uncertain and supplied,
        // so TooltipImpl compares each one itself.
        TooltipImpl(host, style, state, anchor, modifier, content, $composer, 0, 0);
    }

    public static final void Tooltip(AnchorEdge anchor, i_2 container, ButtonStyle style, SizeState state, SizeState hoverState, float spacing,
            Function0<Unit> onDismissRequest, m properties, Function3<? super RowScope, ? super Composer, ? super Integer, Unit> content,
            Composer $composer, int $changed, int $default) {
        // $dirty starts from the caller's knowledge and fills in each parameter slot the caller
        // left uncertain. Slot i occupies bits 1+3i to 3+3i: 2 means same, 4 means changed, and 6
        // means static, which is used for omitted arguments.
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(anchor, "");
        Intrinsics.checkNotNullParameter(content, "");
        Composer $composer2 = $composer.startRestartGroup(528526675);
        if (($default & 1) != 0) {
            $dirty |= 6;
        } else if (($changed & 6) == 0) {
            $dirty |= $composer2.changed(anchor) ? 4 : 2;
        }
        int containerDefault = $default & 2;
        i_2 container2 = container;
        if (containerDefault != 0) {
            $dirty |= 48;
        } else if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changed(container) ? 32 : 16;
        }
        ButtonStyle style2 = style;
        // An omitted style is never compared. It is reported as same (128) because its default is
        // remembered and rebuilt only when its own inputs change.
        if (($changed & 0x180) == 0) {
            $dirty |= (($default & 4) == 0 && $composer2.changed(style)) ? 256 : 128;
        }
        int stateDefault = $default & 8;
        SizeState state2 = state;
        if (stateDefault != 0) {
            $dirty |= 3072;
        } else if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changed(state) ? 2048 : 1024;
        }
        int hoverStateDefault = $default & 0x10;
        SizeState hoverState2 = hoverState;
        if (hoverStateDefault != 0) {
            $dirty |= 24576;
        } else if (($changed & 0x6000) == 0) {
            $dirty |= $composer2.changed(hoverState) ? 16384 : 8192;
        }
        int spacingDefault = $default & 0x20;
        if (spacingDefault != 0) {
            $dirty |= 196608;
        } else if ((0x30000 & $changed) == 0) {
            $dirty |= $composer2.changed(spacing) ? 131072 : 65536;
        }
        int dismissDefault = $default & 0x40;
        Function0 onDismissRequest2 = onDismissRequest;
        if (dismissDefault != 0) {
            $dirty |= 1572864;
        } else if ((0x180000 & $changed) == 0) {
            $dirty |= $composer2.changedInstance(onDismissRequest) ? 1048576 : 524288;
        }
        int propertiesDefault = $default & 0x80;
        if (propertiesDefault != 0) {
            $dirty |= 12582912;
        } else if (($changed & 0xc00000) == 0) {
            $dirty |= $composer2.changed(properties) ? 8388608 : 4194304;
        }
        if (($default & 0x100) != 0) {
            $dirty |= 100663296;
        } else if (($changed & 0x6000000) == 0) {
            $dirty |= $composer2.changedInstance(content) ? 67108864 : 33554432;
        }
        m properties2;
        // Skipping needs bit 0 (force) clear and the low bit of all nine slots set, meaning same
        // or static. Example: if every slot reports same, $dirty equals 0x2492492 = 38347922, the
        // mask keeps exactly that, and the body is skipped when the composer allows it.
        if ((0x2492493 & $dirty) == 38347922 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
            properties2 = properties;
        } else {
            $composer2.startDefaults();
            // A forced restart with valid defaults skips the defaults group. The arguments then
            // arriving are the already resolved values captured by the restart lambda, so they are
            // kept rather than recomputed.
            if (($changed & 1) != 0 && !$composer2.getDefaultsInvalid()) {
                $composer2.skipToGroupEnd();
                if (($default & 4) != 0) {
                    // Clearing style's slot (bits 7–9) makes it uncertain, because its value came
                    // from a default expression rather than from the caller.
                    $dirty &= ~0x380;
                }
                properties2 = properties;
            } else {
                if (containerDefault != 0) {
                    container2 = (i_2) i_2.b_4;
                }
                if (($default & 4) != 0) {
                    // The mask 31 sets all five default bits, so every style field takes its
                    // default.
                    style2 = TooltipStyleKt.rememberTooltipStyle(0L, 0.0F, 0.0F, 0.0F, null, $composer2, 31);
                    $dirty &= ~0x380;
                }
                if (stateDefault != 0) {
                    $composer2.startReplaceGroup(1849434622);
                    Object it$iv = $composer2.rememberedValue();
                    // Each omitted SizeState is created once for this call site and then returned
                    // from the slot table on later recompositions, so the position provider and
                    // content keep sharing the same instance.
                    if (it$iv == Composer.Companion_2.getEmpty()) {
                        it$iv = new SizeState();
                        $composer2.updateRememberedValue(it$iv);
                    }
                    state2 = (SizeState) it$iv;
                    $composer2.endReplaceGroup();
                }
                if (hoverStateDefault != 0) {
                    $composer2.startReplaceGroup(1849434622);
                    Object it$iv = $composer2.rememberedValue();
                    if (it$iv == Composer.Companion_2.getEmpty()) {
                        it$iv = new SizeState();
                        $composer2.updateRememberedValue(it$iv);
                    }
                    hoverState2 = (SizeState) it$iv;
                    $composer2.endReplaceGroup();
                }
                // An omitted spacing becomes h.c(8.0F), and an omitted dismiss callback becomes
                // null.
                spacing = spacingDefault != 0 ? h.c(8.0F) : spacing;
                onDismissRequest2 = dismissDefault != 0 ? null : onDismissRequest;
                if (propertiesDefault != 0) {
                    $composer2.startReplaceGroup(1849434622);
                    Object it$iv = $composer2.rememberedValue();
                    if (it$iv == Composer.Companion_2.getEmpty()) {
                        it$iv = new m(false, false, false, false, 15);
                        $composer2.updateRememberedValue(it$iv);
                    }
                    properties2 = (m) it$iv;
                    $composer2.endReplaceGroup();
                } else {
                    properties2 = properties;
                }
            }
            $composer2.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(528526675, $dirty, -1, "obnotix.android.shared.tooltip.Tooltip (TooltipPopup.kt:70)");
            }
            // Density is read at composition time. The provider gets the same style and size
            // holders as the content, so placement and drawing work from one shared state.
            l positionProvider = new TooltipPositionProvider(
                    (androidx.compose.ui.unit.d_2) $composer2.consume((CompositionLocal) CompositionLocalsKt.getLocalDensity()),
                    anchor, style2, state2, hoverState2, spacing, (byte) 0);
            // The same anchor object is passed as both the host and the anchor argument.
            TooltipPopupContent popupContent = new TooltipPopupContent(anchor, style2, state2, anchor, container2, content);
            Function2 popupContentLambda = (Function2) ComposableLambdaKt.rememberComposableLambda(1935787485, true, popupContent, $composer2, 54);
            // Shifting right by 15 moves the dismiss slot (bits 19–21) to bits 4–6 and the
            // properties slot (bits 22–24) to bits 7–9. 0xc00 marks the content lambda's slot as
            // static, and the provider's slot stays 0, meaning uncertain.
            int shifted = $dirty >> 15;
            androidx.compose.ui.window.b_2.a(positionProvider, onDismissRequest2, properties2, popupContentLambda, $composer2, shifted & 0x380 | (shifted & 0x70 | 0xc00), 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A restart lambda is registered only when a scope is returned.
        ScopeUpdateScope scope = $composer2.endRestartGroup();
        if (scope != null) {
            final i_2 container3 = container2;
            final ButtonStyle style3 = style2;
            final SizeState state3 = state2;
            final SizeState hoverState3 = hoverState2;
            final float spacing2 = spacing;
            final Function0 onDismissRequest3 = onDismissRequest2;
            final m properties3 = properties2;
            // The lambda captures the resolved values and the original $default, which is why the
            // forced-restart path above keeps them as they are.
            scope.updateScope((cmp, nr) -> restartTooltip(anchor, container3, style3, state3, hoverState3, spacing2, onDismissRequest3, properties3, content, $changed, $default, cmp, nr));
        }
    }

    private static final void TooltipImpl(AnchorEdge anchor, ButtonStyle style, SizeState state, AnchorEdge modifier, i_2 container,
            Function3<? super RowScope, ? super Composer, ? super Integer, Unit> content, Composer $composer, int $changed, int $default) {
        // Slots here follow this order: anchor, style, state, modifier, container, content.
        int $dirty = $changed;
        Composer $composer2 = $composer.startRestartGroup(-1079673512);
        if (($default & 0x80000000) != 0) {
            $dirty |= 6;
        } else if (($changed & 6) == 0) {
            $dirty |= $composer2.changed(anchor) ? 4 : 2;
        }
        if (($default & 1) != 0) {
            $dirty |= 48;
        } else if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changed(style) ? 32 : 16;
        }
        if (($default & 2) != 0) {
            $dirty |= 384;
        } else if (($changed & 0x180) == 0) {
            $dirty |= $composer2.changed(state) ? 256 : 128;
        }
        if (($default & 4) != 0) {
            $dirty |= 3072;
        } else if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changed(modifier) ? 2048 : 1024;
        }
        int containerDefault = $default & 8;
        i_2 container2 = container;
        if (containerDefault != 0) {
            $dirty |= 24576;
        } else if (($changed & 0x6000) == 0) {
            $dirty |= $composer2.changed(container) ? 16384 : 8192;
        }
        if (($default & 0x10) != 0) {
            $dirty |= 196608;
        } else if (($changed & 0x30000) == 0) {
            $dirty |= $composer2.changedInstance(content) ? 131072 : 65536;
        }
        // The mask covers bit 0 and the low bit of all six slots. For example, all same gives
        // 0x12492 = 74898, which allows a skip.
        if ((0x12493 & $dirty) == 74898 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            // container has no remembered default to reuse, so on every run with bit 8 of $default
            // set it is set again to i_2.b_4.
            if (containerDefault != 0) {
                container2 = (i_2) i_2.b_4;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1079673512, $dirty, -1, "obnotix.android.shared.tooltip.TooltipImpl (TooltipPopup.kt:216)");
            }
            // The first lambda draws the tip and the second draws the content container; both take
            // the AnchorEdge modifier and style. In the flags, container's bits (13–15) move to
            // slot 0, state stays in bits 7–9, 0x6c00 marks both lambda slots static, and anchor's
            // bits (1–3) move to bits 16–18. The width slot stays uncertain.
            anchor.container(container2, style.getWidth(), state, (Function2) ComposableLambdaKt.rememberComposableLambda(840248934, true, new Function2() {
                @Override
                public final Object invoke(Object composerObj, Object changedObj) {
                    Composer cmp = (Composer) composerObj;
                    int nr = ((Number) changedObj).intValue();
                    // (nr & 3) == 2 means the force bit is clear and the caller reports the lambda
                    // unchanged, so it can skip.
                    if ((nr & 3) == 2 && cmp.getSkipping()) {
                        cmp.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(840248934, nr, -1, "obnotix.android.shared.tooltip.TooltipImpl.<anonymous> (TooltipPopup.kt:221)");
                        }
                        TooltipConstraintLayoutKt.Tip(modifier, style, cmp, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }, $composer2, 54), (Function2) ComposableLambdaKt.rememberComposableLambda(850019495, true, new Function2() {
                @Override
                public final Object invoke(Object composerObj, Object changedObj) {
                    Composer cmp = (Composer) composerObj;
                    int nr = ((Number) changedObj).intValue();
                    if ((nr & 3) == 2 && cmp.getSkipping()) {
                        cmp.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(850019495, nr, -1, "obnotix.android.shared.tooltip.TooltipImpl.<anonymous> (TooltipPopup.kt:223)");
                        }
                        TooltipConstraintLayoutKt.TooltipContentContainer(modifier, style, content, cmp, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }, $composer2, 54), $composer2, $dirty >> 12 & 0xe | 0x6c00 | $dirty & 0x380 | $dirty << 15 & 0x70000);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = $composer2.endRestartGroup();
        if (scope != null) {
            final i_2 container3 = container2;
            // The resolved container is captured, so a restart does not depend on the default
            // being recomputed.
            scope.updateScope((cmp, nr) -> restartTooltipImpl(anchor, style, state, modifier, container3, content, $changed, $default, cmp, nr));
        }
    }

    // Re-runs Tooltip from its recompose scope with the changed flags marked.
    private static final Unit restartTooltip(AnchorEdge anchor, i_2 container, ButtonStyle style, SizeState state, SizeState hoverState, float spacing,
            Function0 onDismissRequest, m properties, Function3 content, int $changed, int $default, Composer $composer, int nr) {
        // OR-ing in bit 1 sets the force bit, so the body runs even if every slot would otherwise
        // allow a skip.
        Tooltip(anchor, container, style, state, hoverState, spacing, onDismissRequest, properties, content, $composer,
                RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

    // Re-runs TooltipImpl from its recompose scope with the changed flags marked.
    private static final Unit restartTooltipImpl(AnchorEdge anchor, ButtonStyle style, SizeState state, AnchorEdge modifier, i_2 container, Function3 content,
            int $changed, int $default, Composer $composer, int nr) {
        TooltipImpl(anchor, style, state, modifier, container, content, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
