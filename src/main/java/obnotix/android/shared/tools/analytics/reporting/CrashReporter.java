/*
 * Contract for crash reporting: one-time setup with a production flag, followed by reporting
 * exceptions, recording log lines and storing name, key and value events.
 */
package obnotix.android.shared.tools.analytics.reporting;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public interface CrashReporter {


    void init(Context context, boolean isProduction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void reportException(Throwable t, String description);

    void log(String t);

    void recordEvent(String name, String key, String value);


}
