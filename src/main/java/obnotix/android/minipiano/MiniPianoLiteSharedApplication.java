/*
 * Application startup that runs after the parent's onCreate. It resolves Customization from the
 * global Koin context, then starts analytics with this application, two flows fixed at true, and
 * the StatsMarker taken from a lazy Koin delegate.
 */
package obnotix.android.minipiano;

import android.content.Context;

import kotlin.Lazy;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.MiniPianoApp;
import obnotix.android.shared.minipiano.config.Customization;
import obnotix.android.shared.tools.analytics.AnalyticsInitializer;
import obnotix.android.shared.tools.analytics.reporter.StatsMarker;

public abstract class MiniPianoLiteSharedApplication extends MiniPianoApp {
    @Override
    public void onCreate() {
        super.onCreate();

        // StatsMarker is not resolved here, only at getValue below, after Customization has been
        // resolved.
        Lazy analyticsMarker$delegate = KoinJavaComponent.inject(StatsMarker.class);
        // The returned Customization is discarded; the call only forces resolution, so startup
        // fails here if no binding exists.
        KoinJavaComponent.get(Customization.class);
        Context context = (Context) this;
        AnalyticsInitializer.start(context, (Flow) StateFlowKt.MutableStateFlow(Boolean.TRUE),
                (Flow) StateFlowKt.MutableStateFlow(Boolean.TRUE),
                (StatsMarker) analyticsMarker$delegate.getValue(), true);
        context.getApplicationContext();
    }
}
