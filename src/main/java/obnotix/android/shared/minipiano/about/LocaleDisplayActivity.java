/*
 * Shows the device's default locale as English language and country names on a themed splash
 * screen built with Jetpack Compose. onCreate builds the label once. Empty or blank parts are
 * dropped, and the rest are joined with " - ". The label is captured by two nested composable
 * lambdas: the outer one applies the app theme and the inner one draws the splash screen with the
 * label as its first text. App preferences are resolved from Koin only on first access, under a
 * synchronized lazy, so constructing the activity never touches the Koin container.
 */
package obnotix.android.shared.minipiano.about;

import android.content.ComponentCallbacks;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;

import obnotix.android.shared.minipiano.MiniPianoActivity;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsComposables2;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.splashscreen.SplashScreenKt;

public final class LocaleDisplayActivity extends MiniPianoActivity {
    private final Lazy preferences;

    public LocaleDisplayActivity() {
        // The activity itself is the ComponentCallbacks whose Koin scope supplies AppPreferences
        // when the lazy value is first read.
        final ComponentCallbacks callbacks = this;
        this.preferences = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new Function0<AppPreferences>() {
            @Override
            public final AppPreferences invoke() {
                ComponentCallbacks componentCallbacks = callbacks;
                return AndroidKoinScopeExtKt.getKoinScope(componentCallbacks).get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both names are in English whatever the user's language. For a German-Austria default
        // locale this gives "German" and "Austria". For a locale with no country,
        // getDisplayCountry returns an empty string.
        List parts = CollectionsKt.listOf(new String[]{Locale.getDefault().getDisplayLanguage(Locale.ENGLISH), Locale.getDefault().getDisplayCountry(Locale.ENGLISH)});
        Collection nonBlankParts = new ArrayList();
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            String part = (String) element;
            Intrinsics.checkNotNull(part);
            // Trimming before the length check drops both empty and whitespace-only parts, so the
            // label never ends with a dangling separator. For example, a French locale with no
            // country yields just "French".
            if (StringsKt.trim((CharSequence) part).toString().length() > 0) {
                nonBlankParts.add(element);
            }
        }
        // The limit of -1 means the list is never truncated, so the "..." marker is never
        // appended. With both parts present, the result is like "German - Austria".
        final String localeText = CollectionsKt.joinToString((Iterable) ((List) nonBlankParts), (CharSequence) " - ", "", "", -1, "...", null);
        // setContent installs the composition for this activity; localeText is final so both
        // lambdas can capture it.
        ComponentActivityKt.setContent((ComponentActivity) this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(499890239, true, new Function2<Composer, Integer, Unit>() {
            @Override
            public Unit invoke(Composer composer, Integer num) {
                invoke(composer, num.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer, int changed) {
                // When the low change bits equal 2 and the composer reports it may skip, nothing
                // this group reads has changed, so the previous output is kept instead of
                // redrawing.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The trace start and the traceEventEnd below are both guarded by the same
                    // check so that they stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(499890239, changed, -1, "obnotix.android.shared.minipiano.about.LocaleDisplayActivity.onCreate.<anonymous> (LanguageDisplayActivity.kt:22)");
                    }
                    // rememberComposableLambda keeps one lambda instance across recompositions, so
                    // the themed content is not rebuilt needlessly.
                    SettingsComposables2.AppTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-415313303, true, new Function2<Composer, Integer, Unit>() {
                        @Override
                        public Unit invoke(Composer composer, Integer num) {
                            invoke(composer, num.intValue());
                            return Unit.INSTANCE;
                        }

                        public final void invoke(Composer innerComposer, int innerChanged) {
                            if ((innerChanged & 3) == 2 && innerComposer.getSkipping()) {
                                innerComposer.skipToGroupEnd();
                            } else {
                                if (ComposerKt.isTraceInProgress()) {
                                    ComposerKt.traceEventStart(-415313303, innerChanged, -1, "obnotix.android.shared.minipiano.about.LocaleDisplayActivity.onCreate.<anonymous>.<anonymous> (LanguageDisplayActivity.kt:23)");
                                }
                                // The locale label is the first text and the second text is empty.
                                SplashScreenKt.SplashScreen(localeText, "", R.mipmap.a, innerComposer, 48);
                                if (ComposerKt.isTraceInProgress()) {
                                    ComposerKt.traceEventEnd();
                                }
                            }
                        }
                    }, composer, 54), composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }
        }));
    }
}
