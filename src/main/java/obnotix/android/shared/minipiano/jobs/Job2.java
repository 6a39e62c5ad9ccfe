package obnotix.android.shared.minipiano.jobs;

import kotlin.coroutines.Continuation;

public abstract class Job2 {
    public static final int $stable = 0;

    /**
     * Runs with a coroutine continuation and yields a JobResult.
     */
    public abstract Object runJob(Continuation<? super JobResult> continuation) throws Throwable;
}
