package obnotix.android.shared.tools.analytics.reporter

import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.events.StatsdEvent

/**
 * Collects metric events and periodically sends them to a StatsD client
 * every [intervalMillis].
 *
 * - use setEnabled(...) to turn sending on / off
 * - call addEvent(...) to queue an event
 * - call start() to begin the periodic flush
 * - on each flush, events with a timestamp in the last 24 hours are sent
 *   and the queue is cleared
 */
class MetricsReporter(private val sink: SamplerStatsProvider) {
    private val pending = mutableListOf<StatsdEvent>()
    private var enabled: Boolean = false
    private var job: Job? = null
    private val intervalMillis = 60.seconds

    fun setEnabled(on: Boolean) {
        enabled = on
    }

    @Synchronized
    fun addEvent(event: StatsdEvent) {
        // store immediately
        pending += event
    }

    @Synchronized
    fun stop() {
        // cancel the flush loop, then send what is still queued
        job?.cancel("stop() called")
        job = null
        flush()
    }

    /** Starts the periodic flush loop, restarting it if it is already running. */
    fun start() {
        // Restarting goes through stop(), which also flushes the current queue at once.
        if (job != null) stop()              // don't double-start
        job = CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                while (isActive) {
                    // The delay comes first, so the first flush happens one interval (60 s) after
                    // start().
                    delay(intervalMillis)
                    flush()
                }
            } catch (e: CancellationException) {
                // cancelled; just exit
            } catch (t: Throwable) {
                // Any other error ends the loop, and nothing is flushed again until start() is
                // called.
                AnalyticsLog.logException(t)
            }
        }
    }

    /** Sends the queued events from the last 24 hours and clears the queue. */
    @Synchronized
    private fun flush() {
        // While disabled, the queue is kept rather than cleared, so events pile up until sending
        // is turned on.
        if (!enabled) return
        // Without a client the queue is also kept, and the events go out on a later flush.
        val client = sink.getClient() ?: return

        // 1) snapshot + purge
        val cutoff = System.currentTimeMillis() - 24.hours.inWholeMilliseconds

        val toSend: List<StatsdEvent> = pending
            .filter { it.timeStampMillis >= cutoff }
            .toList()               // defensive copy
        // The queue is emptied before anything is sent, so an event whose send throws is not
        // retried.
        pending.clear()             // older events are dropped

        // 2) build tag list for each metric and send it
        toSend.forEach { event ->
            try {
                // build tags, including a timestamp tag
                val tags = buildMap {
                    // Event tags go in first, so an event tag named "timestamp" is replaced by the
                    // one below.
                    putAll(event.tags)
                    // Whole seconds, e.g. 1700000000999 ms gives "1700000000". Below, ':' in
                    // values becomes '_' and ',' is removed, so "a:b,c" becomes "a_bc".
                    put("timestamp", (event.timeStampMillis / 1000).toString())
                }.filterValues { it.isNotBlank() }
                    .map { (k, v) ->
                        val safeValue = v.replace(":", "_")
                            .replace(",", "")
                        "$k:$safeValue"
                    }

                when (event.type) {
                    AnalyticsReporter.MetricType.IncrementCounter -> {
                        client.increment(event.bucket, *tags.toTypedArray())
                        tags.joinToString(",")
                    }

                    AnalyticsReporter.MetricType.Gauge -> {
                        val value = event.value
                        if (value != null) {
                            client.gauge(event.bucket, value, *tags.toTypedArray())
                        } else {
                            AnalyticsLog.logMessage("Gauge value is null")
                        }
                    }
                }

            } catch (e: Exception) {
                // One failing event is logged and the remaining events are still sent.
                AnalyticsLog.logException(e)
            }
        }
    }
}
