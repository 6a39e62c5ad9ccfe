/*
 * Two composables that draw a tooltip: Tip draws the pointer shape, and TooltipContentContainer
 * lays out the bubble as a centred row around caller content. Both take an AnchorEdge, which
 * decides the pointer's size and outline and the bubble's size modifier, and a ButtonStyle that
 * supplies colour, tip dimensions, corner size and padding. Each function opens a restart group
 * and may skip its body when its inputs are unchanged. On exit it registers a lambda that re-runs
 * it with the same arguments through a private recompose helper.
 */
package obnotix.android.shared.tooltip;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.GenericShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.n;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.geometry.m;
import androidx.compose.ui.graphics.aj;
import androidx.compose.ui.graphics.bh;
import androidx.compose.ui.graphics.bv;
import androidx.compose.ui.h_2;
import androidx.compose.ui.i_2;
import androidx.compose.ui.layout.ak;
import androidx.compose.ui.unit.v;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TooltipConstraintLayoutKt {
    public static final void Tip(final AnchorEdge anchor, final ButtonStyle buttonStyle, Composer composer, final int changed) {
        // The key ties this group to this call site; the matching endRestartGroup runs on both the
        // skip path and the full path.
        Composer startRestartGroup = composer.startRestartGroup(-64841158);
        int dirty;
        // Bits 1–2 describe anchor: if the caller left them 0, the composer is asked, and 4 means
        // changed while 2 means same. Bits 4–5 do the same for buttonStyle with 32 and 16.
        if ((changed & 6) == 0) {
            dirty = (startRestartGroup.changed(anchor) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(buttonStyle) ? 32 : 16;
        }
        // Mask 19 covers bit 0 and the low flag bit of each argument. Example: dirty 2|16 = 18
        // masks to 18, so the body is skipped when the composer allows it; if anchor changed,
        // dirty is 4|16 = 20 and 20 & 19 = 16, so the body runs. A rerun from recomposeTip sets
        // bit 0 and so never masks to 18.
        if ((dirty & 19) == 18 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-64841158, dirty, -1, "obnotix.android.shared.tooltip.Tip (TooltipConstraintLayout.kt:241)");
            }
            // Width and height are each computed by the anchor from both tip dimensions.
            i_2 size = SizeKt.size_VpY3zN4((i_2) i_2.b_4,
                    anchor.shapeWidth(buttonStyle.getTipWidth(), buttonStyle.getTipHeight()),
                    anchor.shapeHeight(buttonStyle.getTipWidth(), buttonStyle.getTipHeight()));
            long background = buttonStyle.getColor();
            startRestartGroup.startReplaceGroup(5004770);
            boolean changedInstance = startRestartGroup.changed(anchor);
            Object rememberedValue = startRestartGroup.rememberedValue();
            // The shape lambda is cached in the slot table and rebuilt only when anchor differs or
            // nothing is stored yet; because it captures anchor, reusing an old one after anchor
            // changes would draw the old outline.
            if (changedInstance || rememberedValue == Composer.Companion_2.getEmpty()) {
                rememberedValue = new Function3() {
                    @Override
                    public final Object invoke(Object path, Object size, Object layoutDirection) {
                        Unit placeTip;
                        placeTip = TooltipConstraintLayoutKt.placeTip(anchor, (bh) path, (m) size, (v) layoutDirection);
                        return placeTip;
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            Function3 drawShape = (Function3) rememberedValue;
            startRestartGroup.endReplaceGroup();
            // GenericShape calls the lambda with a path, the size and the layout direction, and
            // placeTip fills the path through anchor.drawShape.
            BoxKt.Box(BackgroundKt.background_bw27NRU(size, background, (bv) new GenericShape(drawShape)), startRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup gives null when nothing read here can trigger recomposition; otherwise
        // the scope is told how to re-run Tip.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object composerObject, Object forceObject) {
                    Unit recomposeTip;
                    recomposeTip = TooltipConstraintLayoutKt.recomposeTip(anchor, buttonStyle, changed, (Composer) composerObject, ((Integer) forceObject).intValue());
                    return recomposeTip;
                }
            });
        }
    }

    /**
     * Adapts the three untyped GenericShape arguments to anchor.drawShape and returns Unit, as the
     * Function3 contract requires.
     */
    private static final Unit placeTip(AnchorEdge anchor, bh path, m size, v layoutDirection) {
        anchor.drawShape(path, size.a(), layoutDirection);
        return Unit.INSTANCE;
    }

    private static final Unit recomposeTip(AnchorEdge anchor, ButtonStyle buttonStyle, int changed, Composer composer, int force) {
        // changed | 1 sets bit 0, so this rerun cannot be skipped by the check in Tip even if both
        // arguments compare equal.
        Tip(anchor, buttonStyle, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static final void TooltipContentContainer(final AnchorEdge anchor, final ButtonStyle buttonStyle, final Function3<? super RowScope, ? super Composer, ? super Integer, Unit> content, Composer composer, final int changed) {
        Composer startRestartGroup = composer.startRestartGroup(329669450);
        // Same flag layout as Tip, plus bits 7–8 for content, which is compared by instance with
        // 256 meaning changed and 128 meaning same.
        int dirty = (changed & 6) == 0 ? (startRestartGroup.changed(anchor) ? 4 : 2) | changed : changed;
        if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(buttonStyle) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= startRestartGroup.changedInstance(content) ? 256 : 128;
        }
        // 146 = 2 + 16 + 128 means every argument is unchanged and bit 0 is clear; any changed
        // argument or a forced rerun makes the masked value differ.
        if ((dirty & 147) == 146 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(329669450, dirty, -1, "obnotix.android.shared.tooltip.TooltipContentContainer (TooltipConstraintLayout.kt:268)");
            }
            // Order matters here: the anchor's size modifier comes first, then the colour on a
            // rounded shape whose corner size comes from buttonStyle.getWidth(), and padding last,
            // so the padding insets the content inside the coloured area rather than outside it.
            i_2 background = BackgroundKt.background_bw27NRU(anchor.sizeModifier((i_2) i_2.b_4, buttonStyle), buttonStyle.getColor(), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(buttonStyle.getWidth()));
            i_2 padding = PaddingKt.padding(background, buttonStyle.getPadding());
            Arrangement.Horizontal center = Arrangement.INSTANCE.getCenter();
            androidx.compose.ui.c_2.a_2 alignmentCompanion = androidx.compose.ui.c_2.a;
            // The row centres its children horizontally and aligns them with the alignment
            // returned by c_2.a_2.k().
            ak measurePolicy = RowKt.rowMeasurePolicy(center, androidx.compose.ui.c_2.a_2.k(), startRestartGroup, 54);
            int hashCode = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            // The padded modifier is materialized against this composer before the node exists,
            // and it is written into the node below.
            i_2 materializeModifier = h_2.a(startRestartGroup, padding);
            androidx.compose.ui.g.g.a_2 nodeCompanion = androidx.compose.ui.g.g.a_5;
            Function0<androidx.compose.ui.g.g> constructor = androidx.compose.ui.g.g.a_2.a();
            if (!(startRestartGroup.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            // The layout node is created only on first insertion and reused on recomposition; this
            // startReusableNode must be closed by the endNode after the content.
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer nodeComposer = Updater.constructor_impl(startRestartGroup);
            androidx.compose.ui.g.g.a_2 policyCompanion = androidx.compose.ui.g.g.a_5;
            Updater.set_impl_2(nodeComposer, measurePolicy, androidx.compose.ui.g.g.a_2.e());
            androidx.compose.ui.g.g.a_2 localsCompanion = androidx.compose.ui.g.g.a_5;
            Updater.set_impl_2(nodeComposer, currentCompositionLocalMap, androidx.compose.ui.g.g.a_2.d());
            androidx.compose.ui.g.g.a_2 hashCompanion = androidx.compose.ui.g.g.a_5;
            Function2 keyHashSetter = androidx.compose.ui.g.g.a_2.f();
            // The composite key hash is applied to the node only on insertion or when it differs
            // from the remembered value, so an unchanged hash causes no node update.
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), Integer.valueOf(hashCode))) {
                nodeComposer.updateRememberedValue(Integer.valueOf(hashCode));
                nodeComposer.apply(Integer.valueOf(hashCode), keyHashSetter);
            }
            androidx.compose.ui.g.g.a_2 modifierCompanion = androidx.compose.ui.g.g.a_5;
            Updater.set_impl_2(nodeComposer, materializeModifier, androidx.compose.ui.g.g.a_2.c());
            final RowScope rowScope = RowScopeInstance.INSTANCE;
            // Content runs under a composition local from v.a(), whose value is derived from the
            // button colour through n.a and aj.i, so children can read it without it being passed
            // as a parameter.
            CompositionLocalKt.CompositionLocalProvider(androidx.compose.material.v.a().provides(aj.i(n.a(buttonStyle.getColor(), startRestartGroup, 0))),
                    (Function2) ComposableLambdaKt.rememberComposableLambda(1472604218, true, new Function2() {
                @Override
                public final Object invoke(Object composerObject, Object changedObject) {
                    Composer innerComposer = (Composer) composerObject;
                    int innerChanged = ((Number) changedObject).intValue();
                    // The body is skipped when bit 0 is clear and the flags say nothing changed;
                    // otherwise content gets the shared RowScopeInstance and changed flags 0,
                    // which leaves content to compare its own inputs.
                    if ((innerChanged & 3) == 2 && innerComposer.getSkipping()) {
                        innerComposer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1472604218, innerChanged, -1,
                                    "obnotix.android.shared.tooltip.TooltipContentContainer.<anonymous>.<anonymous>.<anonymous> (TooltipConstraintLayout.kt:283)");
                        }
                        content.invoke(rowScope, innerComposer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }, startRestartGroup, 54), startRestartGroup, ProvidedValue.$stable | 48);
            // Closes the node opened by startReusableNode; the modifier and measure policy above
            // apply to this node only.
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The registered rerun captures all three arguments and the original flags, and
        // recomposeTooltipContent forces it by setting bit 0.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object composerObject, Object forceObject) {
                    Unit recomposeTooltipContent;
                    recomposeTooltipContent = TooltipConstraintLayoutKt.recomposeTooltipContent(anchor, buttonStyle, content, changed, (Composer) composerObject, ((Integer) forceObject).intValue());
                    return recomposeTooltipContent;
                }
            });
        }
    }

    private static final Unit recomposeTooltipContent(AnchorEdge anchor, ButtonStyle buttonStyle, Function3 content, int changed, Composer composer, int force) {
        TooltipContentContainer(anchor, buttonStyle, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
