/*
 * Computes display strings for one recording's duration and size and a flag from
 * RecordingsFragment.isRingtone. These are stored in package fields that ExportListAdapter reads
 * after refresh runs; before that they are null and false.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings;

import android.content.Context;

import java.text.DecimalFormat;

import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;
import obnotix.android.shared.minipiano.helper.recording.RecordingStore;

public final class RecordingStats {

    private Context context;
    private Recording recording;

    private long durationSeconds;
    private long sizeBytes;

    String duration;
    String size;

    boolean playing;

    public RecordingStats(Context context, Recording recording) {
        this.context = context;
        this.recording = recording;
    }

    public final void refresh() {
        durationSeconds = RecordingStore.getDurationSeconds(context, recording);

        long mins = durationSeconds / 60;
        long secs = durationSeconds % 60;

        // Whole seconds are split into minutes and zero-padded seconds, so 125 becomes "2:05".
        duration = String.format("%d",mins) + ":" + String.format("%02d",secs);
        sizeBytes = recording.getSize();
        playing = RecordingsFragment.isRingtone(context, recording);
        // Bytes become megabytes with one decimal and a floor of 0.1, so 3,670,016 bytes shows
        // "3.5 MB" and 10,000 bytes shows "0.1 MB".
        size = String.format("%s MB", new DecimalFormat("0.0").format(Math.max(0.1f, recording.getSize() / 1024f / 1024f)));
    }
}
