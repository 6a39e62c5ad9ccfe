/*
 * Runs a startup job in two stages. Once the first app start has been recorded, it deletes two
 * WebView folders under the app cache directory when no clear date is stored or the stored date is
 * more than a month old. It then starts an ad SDK call for the given ad unit and suspends until
 * AdLoadCallback resumes it. Failures in either stage are logged instead of thrown. The job
 * reports Pending when the package check fails, when the SDK call throws, or when five seconds
 * pass; Finished comes only through the callback.
 */
package obnotix.android.shared.admob

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.android.libraries.ads.mobile.sdk.a_2
import com.google.android.libraries.ads.mobile.sdk.b.b_2
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import obnotix.android.shared.minipiano.jobs.JobResult
import obnotix.android.shared.minipiano.jobs.Job2
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.logException

class AdInitJob(
    val context: Context,
    val adUnitId: String,
    private val preferences: AppPreferences
) : Job2() {

    override suspend fun runJob(): JobResult {
       try {
           // Until the first app start is recorded, nothing is cleared and no date is stored.
           if (preferences.isDidRecordFirstAppStart) {
               // Clear the WebView cache at most once a month
               val preferences: SharedPreferences =
                   PreferenceManager.getDefaultSharedPreferences(context)
               val lastClearedString: String? =
                   preferences.getString("webview_cache_clear", null)
               // A stored value that parse rejects throws into the outer catch, so that run clears
               // nothing and the value stays as it is.
               val lastCleared: LocalDate? = if (lastClearedString != null) {
                   LocalDate.parse(
                       lastClearedString,
                       DateTimeFormatter.ISO_DATE
                   )
               } else null
               val now = LocalDate.now()
               // The check is strictly less-than, so a date exactly one month old does not trigger
               // a clear yet; the next day does.
               if (lastCleared == null || lastCleared.plusMonths(1) < now) {
                   // 비울 WebView 캐시 폴더
                   val cacheDirs = listOf(
                       "WebView",
                       "org.chromium.android_webview"
                   )
                   cacheDirs.forEach { cacheSubDir ->
                       val cacheDir = File(context.cacheDir, cacheSubDir)
                       // walkBottomUp visits files before their folder, so each folder is already
                       // emptied when its own delete runs; a failed delete is ignored and the walk
                       // goes on.
                       if (cacheDir.exists()) cacheDir.walkBottomUp()
                           .forEach { if (!it.delete() && it.exists()) {} }
                   }
                   // 현재 날짜를 ISO 문자열로 저장
                   val nowString =
                       DateTimeFormatter.ISO_LOCAL_DATE.format(now)
                   // The date is saved even if some deletes failed, so the next attempt waits
                   // another month; ISO_DATE parsing accepts this ISO_LOCAL_DATE text.
                   PreferenceManager.getDefaultSharedPreferences(context).edit()
                       .putString("webview_cache_clear", nowString).apply()
               }
           }
       } catch (e: Exception) {
           e.logException()
       }

       // Skip ad SDK initialization outside obnotix apps
       if (
           !context.packageName.contains("android")
           || !context.packageName.contains("obnotix")
       ) return JobResult.Pending.INSTANCE

        // After 5000 ms withTimeoutOrNull cancels the suspended wait and yields null, which the
        // elvis turns into Pending.
        return try {
            withTimeoutOrNull(5000) {
                suspendCancellableCoroutine<JobResult> { continuation ->
                    try {
                        val request = b_2.a_2(adUnitId).a()
                        a_2.a(
                            context.applicationContext,
                            request,
                            AdLoadCallback(continuation),
                        )
                    } catch (ignored: CancellationException) {
                        // Cancellation is rethrown so it is neither logged nor converted into a
                        // Pending result.
                        throw ignored
                    } catch (ignored: Throwable) {
                        ignored.logException()
                        // The guard skips resuming when the callback already resumed the
                        // continuation or the wait was cancelled.
                        if (continuation.isActive) {
                            continuation.resume(JobResult.Pending.INSTANCE)
                        }
                    }
                }
            } ?: JobResult.Pending.INSTANCE // Takes more than 5 secs
        } catch (e: Exception) {
            e.logException()
            JobResult.Pending.INSTANCE
        }
    }
}
