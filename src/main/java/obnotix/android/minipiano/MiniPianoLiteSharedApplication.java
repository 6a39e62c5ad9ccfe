package obnotix.android.minipiano;

import android.content.ComponentCallbacks;
import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.build.BuildConstants;
import obnotix.android.shared.minipiano.MiniPianoApp;
import obnotix.android.shared.minipiano.config.Customization;
import obnotix.android.shared.tools.analytics.AnalyticsInitializer;
import obnotix.android.shared.tools.analytics.reporter.StatsMarker;

public abstract class MiniPianoLiteSharedApplication extends MiniPianoApp {
    @Override
    public void onCreate() {
        // The Koin lookups below run only after the parent's onCreate.
        super.onCreate();

        ComponentCallbacks callbacks = (ComponentCallbacks) this;
        // StatsMarker is not resolved here, only at getValue below, after Customization has been
        // initialized.
        Lazy analyticsMarker$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AnalyticsLookup(callbacks));
        ((Customization) LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SharedModuleLookup(callbacks)).getValue()).initialize();
        Context context = (Context) this;
        // Both flows are fixed at true and never change.
        AnalyticsInitializer.initialize(context, (Flow) StateFlowKt.MutableStateFlow(Boolean.TRUE),
                (Flow) StateFlowKt.MutableStateFlow(Boolean.TRUE),
                (StatsMarker) analyticsMarker$delegate.getValue(), true);
        int buildType = BuildConstants.BuildType.Debug;
        context.getApplicationContext();
    }
}
