/*
 * Looks up an Android Context from Koin each time it is invoked, and serves as the initializer
 * that PianoBitmapFetcher passes to a Kotlin lazy. If the owner is a KoinScopeComponent, the
 * lookup uses the owner's own scope; otherwise it uses the root scope of the owner's Koin. The
 * fetcher is a plain KoinComponent, so the root scope applies.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.glide;

import android.content.Context;

import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function0;

public final class KoinContextProvider implements Function0 {
    private KoinComponent owner;
    private Qualifier qualifier;
    private Function0 defaultValue;

    @Override
    public final Object invoke() {
        KoinComponent component = this.owner;
        Scope scope = component instanceof KoinScopeComponent ? ((KoinScopeComponent)component).getScope() : component.getKoin().getScopeRegistry().getRootScope();
        return scope.get(Reflection.getOrCreateKotlinClass(Context.class), this.qualifier, this.defaultValue);
    }

    public KoinContextProvider(KoinComponent owner) {
        this.owner = owner;
    }
}
