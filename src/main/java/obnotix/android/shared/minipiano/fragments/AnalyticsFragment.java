/*
 * Times how long each fragment subclass stays resumed. onResume starts a DurationTracker timer
 * under getScreenName and onPause finishes it; both steps are skipped when a subclass returns
 * false from isTrackingEnabled. The tracker is resolved through Koin on first use and cached with
 * synchronized lazy initialization.
 */
package obnotix.android.shared.minipiano.fragments;

import androidx.fragment.app.Fragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import obnotix.android.shared.tools.analytics.reporter.DurationTracker;

public abstract class AnalyticsFragment extends Fragment {
    private final Lazy tracker = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AnalyticsLookup(this));

    public abstract String getScreenName();

    public boolean isTrackingEnabled() {
        return true;
    }

    private DurationTracker getTracker() {
        return (DurationTracker) this.tracker.getValue();
    }

    @Override
    public void onPause() {
        if (isTrackingEnabled()) {
            DurationTracker.finishTimer(getTracker(), getScreenName());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (isTrackingEnabled()) {
            getTracker().startTimer(getScreenName());
        }
        super.onResume();
    }
}
