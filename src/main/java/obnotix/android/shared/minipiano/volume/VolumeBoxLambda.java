/*
 * Emits a single Box layout node and renders VolumeScreen inside it with fixed sample data: a
 * Loaded state with its four flags set to true, three VolumeState rows for System, App and
 * Metronome, and NoOpListener. The node is created on first composition and reused afterwards. Its
 * measure policy, composition locals, composite key hash and modifier are then written through the
 * Updater before the child content runs.
 */
package obnotix.android.shared.minipiano.volume;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.h_2;
import androidx.compose.ui.i_2;
import androidx.compose.ui.layout.ak;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.List;
import kotlin.jvm.functions.Function0;

/* compiled from: VolumeScreen.kt */
final class VolumeBoxLambda implements Function2 {
    public static final VolumeBoxLambda INSTANCE = new VolumeBoxLambda();

    VolumeBoxLambda() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2018819942, $changed, -1, "obnotix.android.shared.minipiano.volume.ComposableSingletons$VolumeScreenKt.lambda$2018819942.<anonymous> (VolumeScreen.kt:361)");
            }
            androidx.compose.ui.c_2.a_2 alignmentCompanion = androidx.compose.ui.c_2.a;
            androidx.compose.ui.c_2 alignment$iv = androidx.compose.ui.c_2.a_2.e();
            i_2 modifier$iv = (i_2) i_2.b_4;
            // The Box measure policy is built for the chosen alignment with
            // propagateMinConstraints set to false.
            ak measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment$iv, false);
            int compositeKeyHash$iv = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap localMap$iv = $composer.getCurrentCompositionLocalMap();
            i_2 materialized$iv = h_2.a($composer, modifier$iv);
            androidx.compose.ui.g.g.a_2 nodeCompanion = androidx.compose.ui.g.g.a_5;
            Function0<androidx.compose.ui.g.g> factory$iv$iv$iv = androidx.compose.ui.g.g.a_2.a();
            if (!($composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            // On first composition a new node is made from the factory. On recomposition the node
            // already at this position is reused, so the layout node stays the same object.
            if ($composer.getInserting()) {
                $composer.createNode(factory$iv$iv$iv);
            } else {
                $composer.useNode();
            }
            Composer updater = Updater.constructor_impl($composer);
            Updater.set_impl_2(updater, measurePolicy, androidx.compose.ui.g.g.a_2.e());
            Updater.set_impl_2(updater, localMap$iv, androidx.compose.ui.g.g.a_2.d());
            Function2 function2$iv = androidx.compose.ui.g.g.a_2.f();
            // The key hash is written only while inserting or when it differs from the remembered
            // value, so an unchanged hash costs no node update.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash$iv))) {
                updater.updateRememberedValue(compositeKeyHash$iv);
                updater.apply(compositeKeyHash$iv, function2$iv);
            }
            Updater.set_impl_2(updater, materialized$iv, androidx.compose.ui.g.g.a_2.c());
            BoxScope scope = (BoxScope) BoxScopeInstance.INSTANCE;
            // The sample rows are System at 75 of 100 with 101 steps, App at 100 of 200 with 201
            // steps, and Metronome at 75 of 200 with 0 steps.
            List states = CollectionsKt.listOf(new VolumeState[]{new VolumeState(VolumeType.System, 75, 100, 101), new VolumeState(VolumeType.App, 100, 200, 201), new VolumeState(VolumeType.Metronome, 75, 200, 0)});
            // 384 sets the change bits of the third argument. Default mask 1 lets the first
            // parameter, passed as null, take its default value.
            VolumeScreenKt.VolumeScreen(null, new VolumeScreenState.Loaded(true, true, states, true, true), NoOpListener.INSTANCE, $composer, 384, 1);
            // This closes the node opened by startReusableNode, and the two calls must pair up.
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
