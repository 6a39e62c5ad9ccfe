/*
 * Resolves a BillingManager from Koin when invoked and serves as a Kotlin Lazy initializer. It
 * uses the component's own scope if that component is a KoinScopeComponent, and Koin's root scope
 * otherwise.
 */
package obnotix.android.minipiano.billing;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class UpgradeDialogLazy implements Function0 {
    private KoinComponent component;
    private Qualifier qualifier;
    private Function0 defaultValue;

    @Override
    public final Object invoke() {
        final KoinComponent koinComponent = component;
        Scope scope;
        if (koinComponent instanceof KoinScopeComponent) {
            scope = ((KoinScopeComponent) koinComponent).getScope();
        } else {
            scope = koinComponent.getKoin().getScopeRegistry().getRootScope();
        }
        // Qualifier and defaultValue are null, so the unqualified BillingManager definition is
        // looked up, and Koin throws if none exists.
        return scope.get(Reflection.getOrCreateKotlinClass(BillingManager.class), qualifier, defaultValue);
    }

    public UpgradeDialogLazy(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.defaultValue = null;
    }
}
