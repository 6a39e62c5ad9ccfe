package obnotix.android.minipiano.ads.ui.adapters

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.lang.ref.WeakReference
import java.time.Duration
import java.time.LocalDateTime
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obnotix.android.minipiano.errors.AppRuntimeException
import obnotix.android.shared.minipiano.jobs.Job2
import obnotix.android.shared.minipiano.jobs.JobResult
import obnotix.android.shared.tools.analytics.AnalyticsLog

/**
 * Bridges the UMP SDK's callback API into a suspending job.
 */
class ConsentInitJob(val activity: WeakReference<Activity>) : Job2() {


    /**
     * Requests the consent info on the main thread and suspends until the consent flow is done.
     */
    override suspend fun runJob(): JobResult {

        // If the activity has already been collected, the job reports Pending instead of Finished
        // and shows no form.
        val activity = activity.get() ?: return JobResult.Pending.INSTANCE

        // UMP calls are made on the main thread. suspendCoroutine must be resumed exactly once, so
        // every path in showGoogleCMP calls the callback exactly once.
        return withContext(Dispatchers.Main) {
            suspendCoroutine { continuation ->
                showGoogleCMP(activity, 5.seconds) {
                    continuation.resume(JobResult.Finished.INSTANCE)
                }
            }
        }
    }

    private fun showGoogleCMP(activity: Activity, timeout: kotlin.time.Duration, callback: () -> Unit) {

        val now = LocalDateTime.now()
        // Converts the Kotlin duration to java.time, e.g. 5.seconds becomes Duration.ofSeconds(5,
        // 0).
        val duration = timeout.toComponents { seconds, nanoseconds ->
            Duration.ofSeconds(seconds, nanoseconds.toLong())
        }

        // The deadline is only checked when the info update succeeds. It does not interrupt a
        // request that is still pending.
        val timeoutTime = now.plus(duration)

        val params = ConsentRequestParameters.Builder()
            .setAdMobAppId("ca-app-pub-0000000000000000~0000000000")
            .build()

        /**
         * Called when the consent form is dismissed or no form is needed.
         */
        val cmpListener = ConsentForm.OnConsentFormDismissedListener { formError ->

            // Only error codes 1 and 3 are reported.
            if(formError != null && (formError.errorCode == 1 || formError.errorCode == 3)) {
                // The error is logged, but the callback still runs so the job finishes.
                AnalyticsLog.logException(AppRuntimeException(formError.message))
            }

            callback()
        }

        /**
         * First, you have to request the consent info update.
         * After it's loaded, we attempt to show it. If it fails, we log the failure.
         */
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(
            activity,
            params,
            {
                // Skip the form once the timeout has passed.
                if(LocalDateTime.now().isAfter(timeoutTime)) {
                    // Past the deadline the form is skipped, but the job still finishes.
                    callback()
                    return@requestConsentInfoUpdate
                }
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, cmpListener)
            },
            { errorCode ->
                if(errorCode.errorCode == 1 || errorCode.errorCode == 3) {
                    AnalyticsLog.logException(AppRuntimeException(errorCode.message))
                }
                // A failed info update also finishes the job, so the caller is never left
                // suspended on an error.
                callback()
            }
        )
    }
}
