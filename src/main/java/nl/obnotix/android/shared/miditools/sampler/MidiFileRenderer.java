/*
 * Renders a MidiFile into outputFile. The constructor converts the MIDI data to timed messages
 * with MidiSampleConverter, creates an export sampler, and binds both to a PelroFenFileCallback.
 * start() first reports the total length to the listener and then starts the callback, whose
 * progress updates are passed on to the listener; stop() destroys the callback.
 */
package nl.obnotix.android.shared.miditools.sampler;

import android.content.Context;

import com.leff_shadowed.midi.MidiFile;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;

import pelrofen.PelroFen;
import pelrofen.PelroFenFileCallback;
import pelrofen.PelroFenManager;
import pelrofen.data.FileCacheType;

public final class MidiFileRenderer implements PlaybackController {

    private Context context;
    ProgressListener listener;
    private File outputFile;
    private FileCacheType samples;
    private MidiFile midiFile;
    private PelroFenFileCallback callback;

    public MidiFileRenderer(@NotNull final Context context, @NotNull final MidiFile midiFile, @NotNull final File outputFile) throws IOException {

        this.midiFile = midiFile;
        this.context = context;
        this.outputFile = outputFile;

        PelroFen sampler;

        MidiSampleConverter converter = new MidiSampleConverter(this.midiFile);

        this.samples = converter.convert();

        sampler = PelroFenManager.createExportSampler(this.context);

        int samplerRate = sampler.getConfig().sampleRate;

        // The anonymous callback reads the listener field on every call, so a listener set after
        // construction still receives progress, and nothing is reported while the field is null.
        this.callback = new PelroFenFileCallback(sampler, this.outputFile.getAbsolutePath(), this.samples, samplerRate) {
            @Override
            public final void progress(long time) {
                if (listener != null) {
                    listener.reportProgress(time);
                }
            }
        };
    }

    @Override
    public void setListener(@NotNull ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (listener != null) {
            // reportDone runs before callback.start(), so a listener must be set before start() to
            // learn the duration.
            listener.reportDone(this.samples.maxMilliseconds());
        }

        callback.start();
    }

    @Override
    public void stop() {
        if (callback != null) {
            callback.destroy();
        }
    }
}
