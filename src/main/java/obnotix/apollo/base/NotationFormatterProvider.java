/*
 * When invoked, looks up the NameFormatter bound in Koin, so PitchNameFormatter can wrap it in a
 * lazy holder and delay the lookup until the first format call. It uses the owner's own scope when
 * the owner is a KoinScopeComponent and the root scope otherwise, with qualifier and fallback
 * always null.
 */
package obnotix.apollo.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import obnotix.apollo.contract.NameFormatter;

public final class NotationFormatterProvider implements Function0 {

    private final KoinComponent owner;
    private final Qualifier qualifier;
    private final Function0 fallback;

    public NotationFormatterProvider(KoinComponent owner) {
        this.owner = owner;
        this.qualifier = null;
        this.fallback = null;
    }

    @Override
    public final Object invoke() {
        Scope currentScope = owner instanceof KoinScopeComponent ? ((KoinScopeComponent) owner).getScope() : owner.getKoin().getScopeRegistry().getRootScope();
        return currentScope.get(Reflection.getOrCreateKotlinClass(NameFormatter.class), qualifier, fallback);
    }
}
