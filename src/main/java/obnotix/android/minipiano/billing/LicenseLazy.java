/*
 * Resolves a ReviewConfig from Koin when invoked and serves as the initializer that a Kotlin Lazy
 * runs on first access. It uses the component's own scope when that component is a
 * KoinScopeComponent, and Koin's root scope otherwise.
 */
package obnotix.android.minipiano.billing;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import obnotix.android.shared.tools.analytics.ReviewConfig;

public final class LicenseLazy implements Function0 {
    private KoinComponent component;
    private Qualifier qualifier;
    private Function0 defaultValue;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        Scope scope = koinComponent instanceof KoinScopeComponent ?
                ((KoinScopeComponent) koinComponent).getScope() :
                koinComponent.getKoin().getScopeRegistry().getRootScope();
        Qualifier qualifier = this.qualifier;
        Function0 function0 = this.defaultValue;
        // With qualifier and defaultValue both null, this looks up the unqualified ReviewConfig
        // definition, and Koin throws if none is registered.
        return scope.get(Reflection.getOrCreateKotlinClass(ReviewConfig.class), qualifier, function0);
    }

    public LicenseLazy(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.defaultValue = null;
    }
}
