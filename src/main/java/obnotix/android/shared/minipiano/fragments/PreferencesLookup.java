/*
 * Supplies AppPreferences to PianoModeViewModel's lazy field, resolving it through Koin from the
 * component handed to the constructor.
 */
package obnotix.android.shared.minipiano.fragments;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class PreferencesLookup implements Function0 {
    private KoinComponent component;
    private Qualifier qualifier;
    private Function0 parameters;

    public PreferencesLookup(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.parameters = null;
    }

    // Resolves the preferences from the component's own scope, or from the root scope.
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        // PianoModeViewModel implements only KoinComponent, so for it the root scope of its Koin
        // instance is used; the type is requested with no qualifier or parameters.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope()
                : koinComponent.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null);
    }
}
