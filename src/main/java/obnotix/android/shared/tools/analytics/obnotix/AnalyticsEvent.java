/*
 * Holds one analytics event's four values together with the time it was created, which
 * getTimeStamp reports.
 */
package obnotix.android.shared.tools.analytics.obnotix;

import java.util.Date;

public class AnalyticsEvent implements AnalyticsItem {
    String category;
    String action;
    String label;
    Long optionalValue;
    long unixTimestamp;

    public AnalyticsEvent(String category, String action, String label, Long optionalValue) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.optionalValue = optionalValue;
        // Stored as milliseconds since the epoch and captured once, at construction.
        this.unixTimestamp = new Date().getTime();
    }

    public long getTimeStamp() {
        return this.unixTimestamp;
    }
}
