/*
 * A job run as one suspending call that returns its JobResult.
 */
package obnotix.android.shared.minipiano.jobs

abstract class Job2 {
    abstract suspend fun runJob(): JobResult
}
