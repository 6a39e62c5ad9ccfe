package obnotix.android.shared.minipiano.fragments.redesign2018.settings.glide;

import android.content.Context;

import b.h.b.aj;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class KoinContextProvider implements b.h.a.a_2 {
    private KoinComponent owner;
    private Qualifier qualifier;
    private b.h.a.a_2 defaultValue;

    /**
     * Looks up Context in the owner's own scope when it is a KoinScopeComponent, otherwise in the
     * root scope, with this provider's qualifier and default value.
     */
    @Override
    public final Object invoke() {
        KoinComponent component = this.owner;
        Scope scope = component instanceof KoinScopeComponent ? ((KoinScopeComponent)component).getScope() : component.getKoin().getScopeRegistry().getRootScope();
        return scope.get(aj.b(Context.class), this.qualifier, this.defaultValue);
    }

    public KoinContextProvider(KoinComponent owner) {
        this.owner = owner;
    }
}
