/*
 * Builds two cached composable lambdas for the splash screen: one draws the title banner, and the
 * other wraps that banner in the app theme. Each static field wraps a singleton Function2 with
 * ComposableLambdaKt.composableLambdaInstance under a fixed key, and the getters return the same
 * instance on every call. At composition time the settings pane fetches the banner lambda through
 * getAppTitleLambda and hands it to SettingsComposables2.AppTheme as content. The banner reads the
 * app's version name once per composition slot and passes it, with a string and a mipmap resource,
 * to SplashScreenKt.SplashScreen.
 */
package obnotix.android.shared.minipiano.splashscreen;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.h.j;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.AppInfo;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsComposables2;

public final class SplashScreenComposables {
    public static final SplashScreenComposables INSTANCE = new SplashScreenComposables();
    /**
     * The key 973575715 is the same number AppTitleBanner passes to traceEventStart, so the trace
     * label and this lambda line up.
     */
    private static Function2<Composer, Integer, Unit> lambda$973575715 = (Function2) ComposableLambdaKt.composableLambdaInstance(973575715, false, AppTitleBanner.INSTANCE);
    private static Function2<Composer, Integer, Unit> lambda$1349900429 = (Function2) ComposableLambdaKt.composableLambdaInstance(1349900429, false, SettingsPane.INSTANCE);

    public static Function2<Composer, Integer, Unit> getAppTitleLambda() {
        return lambda$973575715;
    }

    public static Function2<Composer, Integer, Unit> getSettingsLambda() {
        return lambda$1349900429;
    }

    static final class SettingsPane implements Function2 {
        public static final SettingsPane INSTANCE = new SettingsPane();

        SettingsPane() {
        }

        @Override
        public final Object invoke(Object o, Object o1) {
            Composer composer = (Composer) o;
            int i = ((Number) o1).intValue();
            // When the changed flags in i have the value 2 and the composer allows skipping,
            // nothing needs recomposing and the body is skipped.
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1349900429, i, -1, "obnotix.android.shared.minipiano.splashscreen.ComposableSingletons$SplashScreenActivityKt.lambda$1349900429.<anonymous> (SplashScreenActivity.kt:66)");
                }
                SplashScreenComposables splashScreenComposables = SplashScreenComposables.INSTANCE;
                // The banner lambda becomes the themed content, passed with changed flags 6.
                SettingsComposables2.AppTheme(SplashScreenComposables.getAppTitleLambda(), composer, 6);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    // Returns the same Unit as the fall-through path; it only ends the trace
                    // section first.
                    return Unit.INSTANCE;
                }
            }
            return Unit.INSTANCE;
        }
    }

    static final class AppTitleBanner implements Function2 {
        public static final AppTitleBanner INSTANCE = new AppTitleBanner();

        AppTitleBanner() {
        }

        @Override
        public final Object invoke(Object o, Object o1) {
            Composer composer = (Composer) o;
            int i = ((Number) o1).intValue();
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(973575715, i, -1, "obnotix.android.shared.minipiano.splashscreen.ComposableSingletons$SplashScreenActivityKt.lambda$973575715.<anonymous> (SplashScreenActivity.kt:67)");
                }
                // Reads the current Android Context from the composition locals;
                // AppInfo.getVersionName needs it.
                Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                // The replace group scopes a single remembered slot. On first composition the slot
                // holds the Empty sentinel, so the version name is computed and stored. Later
                // recompositions reuse the stored string without calling AppInfo again.
                composer.startReplaceGroup(1849434622);
                Object rememberedValue = composer.rememberedValue();
                Composer.Companion companion = Composer.Companion;
                if (rememberedValue == companion.getEmpty()) {
                    rememberedValue = AppInfo.getVersionName(context);
                    composer.updateRememberedValue(rememberedValue);
                }
                String str = (String) rememberedValue;
                composer.endReplaceGroup();
                String str2 = j.a(R.string.l, composer);
                // Throws a NullPointerException if getVersionName produced null, before the value
                // reaches SplashScreen.
                Intrinsics.checkNotNull(str);
                // The first argument is the result of j.a for R.string.l, the second the
                // remembered version name, the third a mipmap resource id, and the flags are 0.
                SplashScreenKt.SplashScreen(str2, str, R.mipmap.a, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return Unit.INSTANCE;
                }
            }
            return Unit.INSTANCE;
        }
    }
}
