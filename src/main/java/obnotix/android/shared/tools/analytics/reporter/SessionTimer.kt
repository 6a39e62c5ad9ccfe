/*
 * Records a start moment, then reportIfDue reports whole seconds elapsed plus settings and clears
 * the start, so later calls do nothing until markStart runs again.
 */
package obnotix.android.shared.tools.analytics.reporter

import java.util.Date
import kotlin.time.Duration.Companion.hours

class SessionTimer(
    private val tracker: AnalyticsReporter
) {

    /* ─── state ──────────────────────────────────────────────── */
    private var startTime: Date? = null

    /* ─── public API ─────────────────────────────────────────── */
    fun markStart() {
        startTime = Date()
    }

    suspend fun reportIfDue() {
        startTime?.let {
            val secondsSpent = (Date().time - it.time) / 1000
            // Spans of 14400 seconds or more skip the session report, but settings are still
            // reported.
            if (secondsSpent < 4.hours.inWholeSeconds) {
                tracker.reportSession(value = secondsSpent)
            }
            tracker.reportSettings()
            startTime = null
        }
    }
}
