package obnotix.android.shared.tools.analytics.reporter

import java.util.Date
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * DurationTracker
 *
 * Tracks elapsed time between screen start / end calls and forwards the
 * results to an underlying AnalyticsReporter instance.
 *
 * Thread-safe:  every state mutation is guarded by the instance monitor,
 * I/O work is executed on Dispatchers.IO inside coroutines.
 *
 * Usage:
 *   val tracker = DurationTracker(myAnalyticsReporter)
 *   tracker.startTimer("HomeScreen")
 *   ...
 *   tracker.endTimer("HomeScreen", completed = false)
 */
class DurationTracker(
    private val tracker: AnalyticsReporter
) {

    /* ─── state ──────────────────────────────────────────────── */
    private val startTimes = mutableMapOf<String, Date>()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /* ─── public API ─────────────────────────────────────────── */
    /**
     * Marks the beginning of a timed section.
     *
     * @param identifier logical name for the flow / screen.
     */
    fun startTimer(identifier: String) = synchronized(this) {
        // Calling this again for the same identifier restarts its timing.
        startTimes[identifier] = Date()
    }

    /**
     * Marks the end of a timed section and reports the elapsed time.
     *
     * @param identifier must match the key passed to [startTimer].
     * @param completed  `true` for a dialog, reported as the event's dialog flag; screens pass `false`.
     */
    fun endTimer(identifier: String, completed: Boolean) {
        synchronized(this) {
            // Removing the start means a second endTimer, or one without a startTimer, reports
            // nothing.
            val start = startTimes.remove(identifier)

            scope.launch {
                start?.let {
                    // The end time is read when the coroutine runs, not when endTimer was called.
                    // Integer division truncates, so 2999 ms counts as 2 s.
                    val secondsSpent = (Date().time - it.time) / 1000
                    // Spans of 4 hours (14400 s) or more are dropped.
                    if (secondsSpent < 4.hours.inWholeSeconds) {
                        tracker.reportScreen(
                            screen = identifier,
                            value = secondsSpent,
                            isDialog = completed
                        )
                    }
                }
            }
        }
    }

    /* ─── convenience helpers ────────────────────────────────── */
    companion object {
        /**
         * Convenience Java-friendly static method,
         * equivalent to `tracker.endTimer(..., completed = false)`.
         */
        @JvmStatic
        fun finishTimer(tracker: DurationTracker, identifier: String) =
            tracker.endTimer(identifier, completed = false)
    }
}
