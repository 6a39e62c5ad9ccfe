/*
 * Holds composable lambda singletons for the volume screen. screenLambda wraps ScreenContentLambda
 * and is handed out through getScreenLambda.
 */
package obnotix.android.shared.minipiano.volume;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class VolumeScreenComposables {
    public static final VolumeScreenComposables instance = new VolumeScreenComposables();
    /**
     * The key here is the same number ScreenContentLambda traces with.
     */
    private static Function2<Composer, Integer, Unit> screenLambda = (Function2) ComposableLambdaKt.composableLambdaInstance(-325666170, false, ScreenContentLambda.INSTANCE);

    static {
        Function2<Composer, Integer, Object> volumeBoxLambda = (Function2) ComposableLambdaKt.composableLambdaInstance(2018819942, false, VolumeBoxLambda.INSTANCE);
    }

    public static Function2<Composer, Integer, Unit> getScreenLambda() {
        return screenLambda;
    }
}
