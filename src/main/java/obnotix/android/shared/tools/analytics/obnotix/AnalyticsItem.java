/*
 * Lets queued analytics records report their time stamp as a long.
 */
package obnotix.android.shared.tools.analytics.obnotix;

public interface AnalyticsItem {
    public long getTimeStamp();
}
