/*
 * Resolves the registered StoreRatingManagersConfig from Koin when invoked, and serves as the lazy
 * initializer in RatingPromptController. It looks in the component's own scope when it has one,
 * otherwise in the root scope.
 */
package obnotix.android.shared.minipiano.ratings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class ConfigLoader implements Function0 {
    private KoinComponent component;
    private Qualifier qualifier;
    private Function0 defaultParameters;

    @Override
    public final Object invoke() {
        Scope get;
        KoinComponent koinComponent = this.component;
        // A component that carries its own scope is resolved there, so definitions scoped to it
        // take priority over global ones.
        if (koinComponent instanceof KoinScopeComponent) {
            get = ((KoinScopeComponent) koinComponent).getScope();
        } else {
            // Plain components fall back to the root scope of the Koin instance they report.
            Scope rootScope = koinComponent.getKoin().getScopeRegistry().getRootScope();
            get = rootScope;
        }

        // The lookup passes no qualifier and no parameters, so the unqualified definition of the
        // type is returned.
        return get.get(Reflection.getOrCreateKotlinClass(StoreRatingManagersConfig.class), null, null);
    }

    public ConfigLoader(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.defaultParameters = null;
    }
}
