/*
 * Supplies the AppPreferences instance to a Kotlin lazy delegate: SongSelectViewModel passes one
 * of these to LazyKt.lazy, which calls invoke on first access and caches the result.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;

import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class PreferencesProvider implements Function0 {

    /**
     * The component whose scope is searched; in this document it is the view model that owns the
     * lazy delegate.
     */
    private KoinComponent component;

    private Qualifier qualifier;

    private Function0 parameters;

    public PreferencesProvider(KoinComponent koinComponent) {
        this.component = koinComponent;
        // With no qualifier and no parameters, the lookup matches the unqualified AppPreferences
        // definition and passes nothing to its factory.
        this.qualifier = (Qualifier) null;
        this.parameters = (Function0) null;
    }

    // Resolves the preferences from the component's own scope, or else from the root scope.
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        Scope scope;
        if (koinComponent instanceof KoinScopeComponent) {
            KoinScopeComponent scopeComponent = (KoinScopeComponent) this.component;
            scope = scopeComponent.getScope();
        } else {
            ScopeRegistry registry = koinComponent.getKoin().getScopeRegistry();
            scope = (Scope) registry.getRootScope();
        }

        // Scope.get throws if the chosen scope cannot provide AppPreferences, and nothing here
        // catches that.
        return scope.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), this.qualifier, this.parameters);
    }
}
