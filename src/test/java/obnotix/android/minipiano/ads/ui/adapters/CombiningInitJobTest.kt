/*
 * Runs the startup init job from Koin and expects it to report Finished once the ad SDK and
 * consent steps are done. The job runs on an IO thread while the test thread pumps the main
 * looper. Any work the job posts there can then complete instead of leaving the job blocked.
 */
package obnotix.android.minipiano.ads.ui.adapters

import android.app.Activity
import android.os.Looper
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.jobs.Job2
import obnotix.android.shared.minipiano.jobs.JobResult
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CombiningInitJobTest {
    @get:Rule
    val screen = HostRule(Activity::class.java)

    @OptIn(DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    @Test
    fun startupInitFinishesWithAdSdkAndConsent() {
        val activity = screen.host.setup().get()
        val job = GlobalContext.get().get<Job2> { parametersOf(activity) }
        // The job is not run on the test thread, because that thread has to keep idling the main
        // looper for the job to make progress.
        val result = GlobalScope.async(Dispatchers.IO) { job.runJob() }
        val end = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // getCompleted throws if the deferred has not finished within the 10 s loop, which also
        // fails the test.
        assertSame(JobResult.Finished.INSTANCE, result.getCompleted())
    }
}
