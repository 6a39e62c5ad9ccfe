/*
 * Declares one call for recording an analytics event from four values.
 */
package obnotix.android.shared.tools.analytics.obnotix;

public interface AnalyticsInterface {
    public void trackEvent(String category, String action, String label, Long optionalValue);
}
