/*
 * Writes each event to AnalyticsLog as text and, while enabled, forwards it to Firebase Analytics.
 * init must run first, to store the application context and start FirebaseApp. The
 * FirebaseAnalytics instance is fetched on the first send and cached, even when that fetch failed.
 * trackEvent turns a category, action and value into an event name and a one-entry Bundle. The
 * public helpers feed fixed names into trackEvent or logEvent.
 */
package obnotix.android.shared.tools.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public final class Analytics {
    private static Context appContext = null;
    private static FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Flag to enable/disable analytics.
     */
    static Boolean enabled = true;

    private static boolean initialized = false;
	


    public static void init(Context context) {
        try {
            appContext = context.getApplicationContext();
		    FirebaseApp.initializeApp(appContext);
		} catch (Exception e) {
            AnalyticsLog.logException(e);
		}
    }

    private static FirebaseAnalytics getFirebaseAnalytics() {
        // While disabled this returns null, so logEvent skips sending, and the lookup is put off
        // until enabled is true.
        if (!enabled) return null;

        if (!initialized) {
            try {
                firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            } catch (Exception ignored) {}
            // This is set even when getInstance threw, so a failed lookup is never retried and
            // null is returned from then on.
            initialized = true;
        }

        return firebaseAnalytics;
    }
	
	static void logEvent(String eventName, Bundle params) {
        try {
            if (params != null) {
                ArrayList<String> keyValues = new ArrayList<>();
                for (String key : params.keySet()) {
                    // A null value in params throws here. The catch below only loses the log line,
                    // and the event is still sent.
                    keyValues.add(key + ":" + params.get(key).toString());
                }
                AnalyticsLog.log(eventName + ":" + String.join(", ", keyValues));
            } else {
                AnalyticsLog.log(eventName);
            }
        } catch (Exception e) {
            AnalyticsLog.logException(e);
        }

        FirebaseAnalytics firebaseAnalytics = Analytics.getFirebaseAnalytics();
        if (firebaseAnalytics != null) firebaseAnalytics.logEvent(eventName, params);
    }
	
	/**
     * Track an event.
     * Spaces and dashes are removed from the category and action; when the action
     * or value is null the event is sent without parameters.
     */
    static void trackEvent(String category, String action, String value) {
        if (category == null) return;
        // Spaces become dashes and the dashes are then removed. For example, "Menu Item" becomes
        // "Menu-Item" and then "MenuItem".
        category = category.replace(" ", "-");
        String eventName = category.trim().replace(" ", "").replace("-", "");
        if (eventName.length() == 0) return;

        Bundle params = new Bundle();

        // With a null action or value the Bundle stays empty, but the event is still sent under
        // its name.
        if (action == null || value == null) {
            String fmt = "trackEvent called with null action or null label. Event is dropped! cat: '%s', action: '%s', label: '%s'";
            String.format(fmt, category, String.valueOf(action), String.valueOf(value));
        } else {
            action = action.trim().replace(" ", "").replace("-", "");
            value = value.trim();
            params.putString(action, value);
        }

        Analytics.logEvent(eventName, params);
	}

    /**
     * Logs an event without parameters.
     */
    public static void logEventName(String eventName) {
        Analytics.logEvent(eventName, new Bundle());
    }

    /**
     * Logs a click on a menu item.
     */
    public static void logMenuClick(String item) {
        Analytics.trackEvent("MenuItem", "Click", item);
    }

    /**
     * Logs that the app came to the foreground.
     */
    public static void onAppInForeground() {
        Analytics.logEventName("AppInForeground");
    }

    public static void flush() {}
}
