package obnotix.android.shared.minipiano.songs;

public final class Stopwatch {
    /**
     * -1 until the first start. It only has meaning while running.
     */
    private long startTime = -1;
    private long accumulatedTime = 0;
    private boolean paused = true;

    /**
     * Starts or resumes the Stopwatch. If already running, this has no effect.
     */
    public final void start() {
        if (paused) {
            startTime = System.currentTimeMillis();
            paused = false;
        }
    }

    /**
     * Pauses the Stopwatch. If already paused, this has no effect.
     */
    public final void pause() {
        if (!paused) {
            // Folds the running span into the total so paused time is excluded. For example,
            // running 0–300 ms, pausing, resuming at 1000 and reading at 1200 gives 500.
            accumulatedTime += (System.currentTimeMillis() - startTime);
            paused = true;
        }
    }

    /**
     * Gets the total time elapsed between start and stop calls, excluding pauses.
     * @return Time elapsed in milliseconds.
     */
    public final long getElapsedTime() {
        if (paused) {
            return accumulatedTime;
        } else {
            return accumulatedTime + (System.currentTimeMillis() - startTime);
        }
    }

    public final boolean isPaused() {
        return this.paused;
    }
    
    /**
     * Resets the Stopwatch.
     */
    public final void reset() {
        // Leaves the stopwatch paused, so start must be called again.
        startTime = -1;
        accumulatedTime = 0;
        paused = true;
    }

    /**
     * Replaces the stored total. If running, the current span is still added on top in
     * getElapsedTime.
     */
    public final void setAccumulatedTime(long accumulatedTime) {
        this.accumulatedTime = accumulatedTime;
    }

    public final void addElapsedTime(long elapsedTime) {
        this.accumulatedTime += elapsedTime;
    }

    /**
     * Moves the elapsed time by offset milliseconds, never below 0.
     */
    public final void seek(long offset) {
        addElapsedTime(Math.max(offset, -getElapsedTime()));
    }
}
