/*
 * Base type for UI states; the one shown state, ResumeWithDelay, carries a delay and compares by
 * it.
 */
package obnotix.android.shared.minipiano.lifecycle;

public abstract class UiState
{
    private UiState() {}

    /**
     * The byte argument is ignored; it only selects this public constructor over the private one.
     */
    public UiState(byte marker) {
        this();
    }

    public static final class ResumeWithDelay extends UiState {
        private final long delay;

        public ResumeWithDelay(long delay) {
            super((byte) 0);
            this.delay = delay;
        }

        public final long getDelay() {
            return this.delay;
        }

        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ResumeWithDelay)) return false;
            ResumeWithDelay that = (ResumeWithDelay) other;
            // Equal exactly when the delays match, so two ResumeWithDelay(0) instances are equal.
            return this.delay == that.delay;
        }

        public final int hashCode() {
            return Long.hashCode(this.delay);
        }

        public final String toString() {
            return "ResumeWithDelay(delay=" + this.delay + ")";
        }
    }
}
