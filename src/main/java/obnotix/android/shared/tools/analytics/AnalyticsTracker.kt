/*
 * Static entry points, callable from Java, for restarting the session timer and logging a named
 * event.
 */
package obnotix.android.shared.tools.analytics

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import obnotix.android.shared.tools.analytics.reporter.SessionTimer

/** Session and event calls of the piano screen. */
object AnalyticsTracker : KoinComponent {
    /**
     * The SessionTimer is fetched from Koin on each call.
     */
    @JvmStatic
    fun onSessionRestart() = get<SessionTimer>().markStart()

    @JvmStatic
    fun logEvent(eventName: String) = Analytics.logEventName(eventName)
}
