/*
 * Models a job's outcome as one of two singletons, Finished and Pending, each with a private
 * constructor, so callers can compare results by identity or instanceof.
 */
package obnotix.android.shared.minipiano.jobs;

public abstract class JobResult {

    public static final class Finished extends JobResult {
        public static final Finished INSTANCE = new Finished();

        private Finished() {
            super((byte) 0);
        }
    }

    public static final class Pending extends JobResult {
        public static final Pending INSTANCE = new Pending();

        private Pending() {
            super((byte) 0);
        }
    }

    private JobResult() {
    }

    public JobResult(byte marker) {
        this();
    }
}
