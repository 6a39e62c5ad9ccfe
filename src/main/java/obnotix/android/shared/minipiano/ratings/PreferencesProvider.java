/*
 * Resolves the registered AppPreferences from Koin when invoked, and serves as the lazy
 * initializer in SamsungRatingManager. It looks in the component's own scope when it has one,
 * otherwise in the root scope.
 */
package obnotix.android.shared.minipiano.ratings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import obnotix.android.shared.minipiano.preferences.AppPreferences;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class PreferencesProvider implements Function0 {
    private KoinComponent component;
    private Qualifier qualifier;
    private Function0 defaultParameters;

    @Override
    public final Object invoke() {
        Scope get;
        KoinComponent koinComponent = this.component;
        // A scoped component is asked for its own scope first; otherwise the root scope of its
        // Koin instance is used.
        if (koinComponent instanceof KoinScopeComponent) {
            get = ((KoinScopeComponent) koinComponent).getScope();
        } else {
            Scope rootScope = koinComponent.getKoin().getScopeRegistry().getRootScope();
            get = rootScope;
        }

        // The lookup uses no qualifier and no parameters, so the unqualified AppPreferences
        // definition is returned.
        return get.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null);
    }

    public PreferencesProvider(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.defaultParameters = null;
    }
}
