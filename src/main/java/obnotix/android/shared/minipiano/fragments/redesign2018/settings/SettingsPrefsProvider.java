/*
 * Supplies the AppPreferences instance from the Koin scope of the given ComponentCallbacks
 * whenever invoke() is called. TuningSettingsFragment passes it to a synchronized lazy, so the
 * lookup happens once, on the first preferences access.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class SettingsPrefsProvider implements Function0 {

    public SettingsPrefsProvider(ComponentCallbacks cc) {
        this.callbacks = cc;
    }

    private ComponentCallbacks callbacks = null;
    private Qualifier qualifier = null;
    private Function0 parameters = null;

    @Override
    public final Object invoke() {
        // The qualifier and parameters stay null, so this requests the unqualified AppPreferences
        // definition without parameters.
        return AndroidKoinScopeExtKt.getKoinScope(callbacks).get(
                Reflection.getOrCreateKotlinClass(AppPreferences.class),
                qualifier,
                parameters);
    }
}
