package obnotix.android.shared.minipiano.volume;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import b.h.a.m;
import b.w;

/**
 * Holds the volume screen's composable lambdas as static fields, so each is created once and
 * reused on every recomposition.
 */
public final class VolumeScreenComposables {
    public static final VolumeScreenComposables instance = new VolumeScreenComposables();
    /**
     * This key must match the trace key in ScreenContentLambda so both refer to the same group.
     */
    private static m<Composer, Integer, w> screenLambda = (m) ComposableLambdaKt.composableLambdaInstance(-325666170, false, ScreenContentLambda.INSTANCE);

    static {
        m<Composer, Integer, Object> volumeBoxLambda = (m) ComposableLambdaKt.composableLambdaInstance(2018819942, false, VolumeBoxLambda.INSTANCE);
    }

    public static m<Composer, Integer, w> getScreenLambda() {
        return screenLambda;
    }
}
