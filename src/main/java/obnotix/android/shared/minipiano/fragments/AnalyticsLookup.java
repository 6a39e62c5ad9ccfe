/*
 * Supplies the DurationTracker for AnalyticsFragment's lazy field by resolving it from the Koin
 * scope tied to the given ComponentCallbacks.
 */
package obnotix.android.shared.minipiano.fragments;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.tools.analytics.reporter.DurationTracker;

public final class AnalyticsLookup implements Function0 {
    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private Function0 parameters;

    public AnalyticsLookup(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
        this.qualifier = null;
        this.parameters = null;
    }

    @Override
    public final Object invoke() {
        // Requests DurationTracker by class alone, passing null for both qualifier and parameters.
        return AndroidKoinScopeExtKt.getKoinScope(this.callbacks)
                .get(Reflection.getOrCreateKotlinClass(DurationTracker.class), null, null);
    }
}
