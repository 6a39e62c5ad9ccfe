/*
 * Resolves the shared AppPreferences instance by looking it up in the Koin scope attached to the
 * wrapped Android component. A lazy holder receives this object, so the lookup runs only when the
 * value is first needed.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class ContainerPreferencesProvider implements Function0<AppPreferences> {

    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private Function0<? extends ParametersHolder> defaultProvider;

    public ContainerPreferencesProvider(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
        this.qualifier = null;
        this.defaultProvider = null;
    }
    
    @Override
    public final AppPreferences invoke() {
        final ComponentCallbacks callbacks = this.callbacks;
        // No qualifier and no parameter supplier are passed, so the lookup asks for the default
        // AppPreferences definition of that scope.
        return (AppPreferences) (
                        AndroidKoinScopeExtKt.getKoinScope(callbacks).get(
                                Reflection.getOrCreateKotlinClass(AppPreferences.class),
                                qualifier,
                                defaultProvider
                        )
        );
    }
}
