/*
 * Returns the shared Pending result at once, never suspending or touching the continuation.
 */
package obnotix.android.shared.minipiano.jobs;

import kotlin.coroutines.Continuation;

public final class ImmediateJob extends Job2 {

    @Override
    public Object runJob(Continuation<? super JobResult> continuation) {
        return JobResult.Pending.INSTANCE;
    }
}
