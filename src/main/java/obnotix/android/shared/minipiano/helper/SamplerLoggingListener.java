/*
 * Routes the sampler library's Logger callbacks into the app's analytics: throwables, messages and
 * status updates go to AnalyticsLog, library exceptions are logged hashed, and events are tracked
 * through SafeAnalytics.
 */
package obnotix.android.shared.minipiano.helper;

import pelrofen.PelroFenException;
import pelrofen.PelroFenManager;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.tools.analytics.SafeAnalytics;

public final class SamplerLoggingListener implements PelroFenManager.Logger {

    @Override
    public final void logError(Throwable error) {
        AnalyticsLog.logException(error);
    }

    /**
     * Java picks this overload at compile time when the argument's static type is
     * PelroFenException, so those errors take the hashed path rather than logException.
     */
    @Override
    public final void logError(PelroFenException error) {
        AnalyticsLog.logHashed(error);
    }

    @Override
    public final void logEvent(String category, String action, String label) {
        SafeAnalytics.trackQuietly(category, action, label);
    }

    @Override
    public final void logMessage(String message) {
        AnalyticsLog.log(message);
    }

    @Override
    public final void logStatus(String category, String action, String label) {
        AnalyticsLog.logTab(category, action, label);
    }
}
