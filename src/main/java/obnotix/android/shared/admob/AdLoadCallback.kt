/*
 * Resumes AdInitJob's suspended wait with Finished, whatever result the callback receives, and
 * only while the continuation is still active.
 */
package obnotix.android.shared.admob

import dramerex.vb1
import com.google.android.libraries.ads.mobile.sdk.b.c_2
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import obnotix.android.shared.minipiano.jobs.JobResult

internal class AdLoadCallback(
    private val continuation: CancellableContinuation<JobResult>,
) : c_2 {

    override fun a(result: vb1) {
        if (this.continuation.isActive) this.continuation.resume(JobResult.Finished.INSTANCE)
    }
}
