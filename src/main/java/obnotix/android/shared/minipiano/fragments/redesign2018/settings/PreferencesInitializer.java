/*
 * Supplies the AppPreferences instance for TuningFragment's lazy field by resolving it from the
 * Koin scope tied to the given ComponentCallbacks each time invoke runs.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class PreferencesInitializer implements Function0 {
    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private Function0 parameters;

    @Override
    public final Object invoke() {
        // The lookup passes null for both qualifier and parameters, so it resolves the
        // AppPreferences definition that has no qualifier.
        return AndroidKoinScopeExtKt.getKoinScope(this.callbacks)
                .get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null);
    }

    public PreferencesInitializer(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
        this.qualifier = null;
        this.parameters = null;
    }
}
