package obnotix.android.shared.minipiano.helper;

import android.view.View;

import java.util.Date;


/**
 * Tracks tap tempo input and averages each new value with the previous one.
 */
public final class TapTempoListener implements View.OnClickListener {

    private final ValueListener bpmListener;
    private Long lastTapTime;
    private Integer lastBpm;

    public TapTempoListener(
            final ValueListener bpmListener) {
        this.bpmListener = bpmListener;
    }

    @Override
    public final void onClick(final View view) {
        // The first tap only records the time, because a tempo needs two taps.
        if (this.lastTapTime == null) {
            long time = new Date().getTime();
            this.lastTapTime = time;
        } else {
            // get and set delta time across two beats
            {
                long time = new Date().getTime();
                long delta = time - this.lastTapTime;
                this.lastTapTime = time;
                // Two taps in the same millisecond are skipped to avoid dividing by zero, but the
                // tap time still advances.
                if (delta != 0L) {
                    // calculate tempo using 60000 ms per minute
                    int newBpm = (int) (60000L / delta);

                    int avgBpm;
                    if (this.lastBpm == null) {
                        avgBpm = newBpm;
                    } else {
                        avgBpm = (this.lastBpm + newBpm) / 2;
                    }
                    // Only tempos of 40 or more are reported, meaning intervals up to 1500 ms. For
                    // example, 500 ms gives 120, and with a previous value of 100 it reports 110.
                    // Slower taps are still kept as lastBpm.
                    if (newBpm >= 40) {
                        this.bpmListener.onValueChanged(avgBpm);
                    }
                    this.lastBpm = newBpm;
                }
            }
        }
    }

    /**
     * Reset retained BPM values to require new input.
     */
    public final void reset() {
        this.lastBpm = null;
        this.lastTapTime = null;
    }
}
