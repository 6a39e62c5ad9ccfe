/*
 * Runs several Job2 instances at once and folds their results into one: Finished only when every
 * child finishes, otherwise Pending. Each child runs in its own async block inside coroutineScope,
 * so runJob returns only after all of them complete.
 */
package obnotix.android.minipiano.ads.ui.adapters

import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import obnotix.android.shared.minipiano.jobs.Job2
import obnotix.android.shared.minipiano.jobs.JobResult
import obnotix.android.shared.tools.analytics.AnalyticsLog

class CombiningInitJob(
    vararg val initJobs: Job2
) : Job2() {
    override suspend fun runJob(): JobResult = coroutineScope {
        val deferreds = initJobs.map { job ->
            async {
                val startTime = TimeSource.Monotonic.markNow()
                // A failing child is logged and counted as Pending rather than cancelling its
                // siblings. Cancellation is rethrown so the scope can stop.
                val result = try {
                    job.runJob()
                } catch (e: CancellationException) {
                    throw e
                }
                catch (e: Exception) {
                    AnalyticsLog.logException(e)
                    JobResult.Pending.INSTANCE
                }
                startTime.elapsedNow().inWholeMilliseconds

                job::class.java.simpleName
                result
            }
        }
        awaitAll(*deferreds.toTypedArray())
            .run {
                // For example, results Finished, Pending and Finished give Pending. With no
                // initJobs, any is false and the result is Finished.
                if (any { it != JobResult.Finished.INSTANCE })
                    JobResult.Pending.INSTANCE
                else JobResult.Finished.INSTANCE
            }
    }
}
