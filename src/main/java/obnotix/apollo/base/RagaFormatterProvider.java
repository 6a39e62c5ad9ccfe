/*
 * When invoked, looks up the LocalizedApollo bound in Koin, so PitchNameFormatter can delay the
 * lookup through a lazy holder until a Carnatic option is first formatted. It uses the owner's
 * scope when the owner is a KoinScopeComponent and the root scope otherwise, with no qualifier or
 * fallback.
 */
package obnotix.apollo.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import obnotix.apollo.localized.india.LocalizedApollo;

public final class RagaFormatterProvider implements Function0 {

    private final KoinComponent owner;
    private final Qualifier qualifier;
    private final Function0 fallback;

    public RagaFormatterProvider(KoinComponent owner) {
        this.owner = owner;
        this.qualifier = null;
        this.fallback = null;
    }

    @Override
    public final Object invoke() {
        Scope currentScope = owner instanceof KoinScopeComponent
                ? ((KoinScopeComponent) owner).getScope()
                : owner.getKoin().getScopeRegistry().getRootScope();
        return currentScope.get(Reflection.getOrCreateKotlinClass(LocalizedApollo.class), qualifier, fallback);
    }
}
