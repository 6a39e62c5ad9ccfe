/*
 * Supplies AppPreferences to a lazy holder by asking Koin for it on demand, choosing the scope
 * from the component it wraps.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class FragmentPreferencesProvider implements Function0<AppPreferences> {

    private KoinComponent component;
    private Qualifier qualifier;
    private Function0<? extends ParametersHolder> defaultProvider;

    public FragmentPreferencesProvider(
            KoinComponent component
    ) {
        this.component = component;
        this.qualifier = null;
        this.defaultProvider = null;
    }
    
    @Override
    public final AppPreferences invoke() {
        final KoinComponent component = this.component;
        // A component that carries its own scope resolves from that scope. Any other component
        // falls back to the root scope of its Koin instance, so definitions registered in a
        // narrower scope are seen only in the first case. With qualifier and parameter supplier
        // left null, the default definition is requested.
        return (AppPreferences) (
                (component instanceof KoinScopeComponent ?
                        ((KoinScopeComponent) component).getScope() :
                        component.getKoin().getScopeRegistry().getRootScope())
                        .get(
                                Reflection.getOrCreateKotlinClass(AppPreferences.class),
                                qualifier,
                                defaultProvider
                        )
        );
    }
}
