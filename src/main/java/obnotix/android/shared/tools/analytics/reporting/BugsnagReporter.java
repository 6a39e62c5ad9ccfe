/*
 * Routes crash reports, handled exceptions, breadcrumbs and metadata to Bugsnag through the
 * CrashReporter contract. init must run before the other methods, since they call the static
 * Bugsnag API directly. A per-instance flag makes the setup in init run at most once.
 */
package obnotix.android.shared.tools.analytics.reporting;

import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.Event;
import com.bugsnag.android.OnErrorCallback;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationTargetException;

public final class BugsnagReporter implements CrashReporter {

    private boolean initialized = false;


    @Override
    public final void init(
            Context context,
            boolean isProduction
    ) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (!this.initialized) {
            // The flag is set before the configuration is loaded. If loading or start throws, a
            // later init call on this instance does not retry.
            this.initialized = true;
            Configuration quest = Configuration.load(context);
            // ANR reporting is enabled only when the production flag is true.
            quest.getEnabledErrorTypes().setAnrs(isProduction);
            quest.getEnabledErrorTypes().getNdkCrashes();
            quest.getEnabledErrorTypes().getUnhandledExceptions();
            // Starts the SDK with the configuration adjusted above.
            Bugsnag.start(context, quest);
        }

    }

    @Override
    public final void reportException(
            Throwable t,
            final String description
    ) {
        // A null description sends the throwable with Bugsnag's default context.
        if (description == null) {
            Bugsnag.notify(t);
        } else {
            Bugsnag.notify(t, new OnErrorCallback() {
                @Override
                public final boolean onError(@NotNull Event event) {
                    // Sets the description as the event's context. Returning true keeps the event
                    // so that it is sent.
                    event.setContext(description);
                    return true;
                }
            });
        }

    }

    @Override
    public final void log(@NotNull String t) {
        // Each log line becomes a breadcrumb attached to later error reports.
        Bugsnag.leaveBreadcrumb(t);
    }

    @Override
    public final void recordEvent(
            @NotNull String name,
            @NotNull String key,
            @NotNull String value
    ) {
        // The name selects the metadata section, and the key and value are stored within it.
        Bugsnag.addMetadata(name, key, value);
    }
}
