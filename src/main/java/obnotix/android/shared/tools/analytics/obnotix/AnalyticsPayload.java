package obnotix.android.shared.tools.analytics.obnotix;

import android.content.Context;

import java.util.ArrayList;

public class AnalyticsPayload {
    AnalyticsContext analyticsContext;
    ArrayList<AnalyticsEvent> items;

    public AnalyticsPayload(Context context) {
        // Starts empty. ObnotixAnalytics replaces the whole payload after each successful submit.
        this.items = new ArrayList<AnalyticsEvent>();
        this.analyticsContext = new AnalyticsContext(context);
    }
}
