/*
 * Function0 used as the initializer of TrackedMiniPianoActivity's lazy tracker. On each invoke it
 * fetches a DurationTracker from Koin: from the owner's own scope when the owner is a
 * KoinScopeComponent, otherwise from the root scope.
 */
package obnotix.android.shared.minipiano;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.tools.analytics.reporter.DurationTracker;

public final class TrackerFactory implements Function0 {
    private KoinComponent owner;
    private Qualifier qualifier;
    private Function0 fallback;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.owner;
        // The qualifier and parameters are passed as null, so the lookup matches the
        // DurationTracker definition by type alone.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(DurationTracker.class), null, null);
    }

    public TrackerFactory(KoinComponent koinComponent) {
        this.owner = koinComponent;
        this.qualifier = null;
        this.fallback = null;
    }
}
