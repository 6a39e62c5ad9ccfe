/*
 * Base activity that can time how long its screen is shown. It uses a DurationTracker obtained
 * lazily from Koin through TrackerFactory. onResume starts a timer and onPause finishes one, both
 * keyed by getScreenName. isTrackingEnabled returns false here, so timing happens only in
 * subclasses that override it.
 */
package obnotix.android.shared.minipiano;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.tools.analytics.reporter.DurationTracker;

public abstract class TrackedMiniPianoActivity extends MiniPianoActivity implements KoinComponent {
    private final Lazy tracker;

    public abstract String getScreenName();

    @Override // org.koin.core.component.KoinComponent
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public boolean isTrackingEnabled() {
        return false;
    }

    public TrackedMiniPianoActivity() {
        Lazy lazyModeKt;
        // The tracker is resolved on first getValue only. Activities that never enable tracking
        // therefore never look up a DurationTracker.
        lazyModeKt = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new TrackerFactory(this));
        this.tracker = lazyModeKt;
    }

    @Override // android.app.Activity
    protected void onPause() {
        if (isTrackingEnabled()) {
            // The timer is closed before super.onPause, using the same screen name that onResume
            // started it with.
            DurationTracker.finishTimer((DurationTracker) this.tracker.getValue(), getScreenName());
        }
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onResume() {
        if (isTrackingEnabled()) {
            ((DurationTracker) this.tracker.getValue()).startTimer(getScreenName());
        }
        super.onResume();
    }
}
