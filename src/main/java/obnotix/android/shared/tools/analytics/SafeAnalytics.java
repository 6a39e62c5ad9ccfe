package obnotix.android.shared.tools.analytics;

import android.os.Bundle;

/**
 * SafeAnalytics - A convenience wrapper for Analytics that includes exception logging.
 * 
 * All methods in this class catch exceptions and log them via AnalyticsLog.
 * This prevents analytics failures from crashing the app.
 */
public final class SafeAnalytics {
    
    /**
     * Track an event with a bundle of parameters.
     * Safely catches and logs any exceptions.
     */
    public static void track(String eventName, Bundle params) {
        // Only Exception is caught, so Errors still propagate. When AnalyticsLog is disabled, the
        // failure is not reported either.
        try {
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            AnalyticsLog.logException(e);
        }
    }
    
    /**
     * Track an event, safely.
     * Safely catches and logs any exceptions.
     */
    public static void trackQuietly(String category, String action, String label) {
        // Same body as trackEvent. Both forward to Analytics.trackEvent, which drops the event
        // when the category is null or blank.
        try {
            Analytics.trackEvent(category, action, label);
        } catch (Exception e) {
            AnalyticsLog.logException(e);
        }
    }
    
    /**
     * Track an event, safely.
     * Safely catches and logs any exceptions.
     */
    public static void trackEvent(String eventName, String subEventName, String value) {
        try {
            Analytics.trackEvent(eventName, subEventName, value);
        } catch (Exception e) {
            AnalyticsLog.logException(e);
        }
    }
}
