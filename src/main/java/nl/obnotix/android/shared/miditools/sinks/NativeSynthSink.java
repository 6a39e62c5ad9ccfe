/*
 * Plays notes on a native synthesiser built from the config of the registry device whose id equals
 * the program. Construction may start a one-off background thread that preloads samples for the
 * given notes and plays the first one as a warm-up, while playback calls go straight to the synth
 * in the meantime. Mute blocks note-ons and sustain but not note-offs, so held notes can still be
 * released. After releaseSynth runs from finalize, the synth is null and every call becomes a
 * no-op.
 */
package nl.obnotix.android.shared.miditools.sinks;

import android.content.Context;

import java.util.List;

import pelrofen.PelroFen;
import pelrofen.PelroFenManager;
import pelrofen.NativeSynth;
import nl.obnotix.android.shared.miditools.BaseSynth;
import nl.obnotix.android.shared.miditools.addons.MidiDevice2;
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.apollo.base.Note;

public final class NativeSynthSink implements MidiSink {
    @Override
    public void sendRaw(byte[] command) {
        // Don't do anything
    }

    private BaseSynth instrument;

    private MidiDevice2 patch;

    private NativeSynth synth;

    private boolean muted = false;

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public NativeSynthSink(
            Context c, final MidiDeviceRegistry database, int program, final List<Note> notes) {
        this(PelroFenManager.getOrCreateSampler(c), database, program, notes);
    }

    private NativeSynthSink(
            final PelroFen sampler, final MidiDeviceRegistry database,
                            int program, final List<Note> notes) {

        // The program must match a device id; otherwise patch stays null and reading its config
        // throws NullPointerException.
        for (MidiDevice2 m : database.getAddons()) {
            if (m.getId() == program) {
                patch = m;
                break;
            }
        }

        this.synth = new NativeSynth(sampler, patch.getConfig());

        // Only a sampler that is not yet marked gets a preload thread, and it is marked before the
        // thread starts.
        if (sampler.isFinished()) {
            return;
        } else {
            sampler.markFinished();
        }

        final Thread preloadJob = new Thread(() -> {
            for (Note e : notes) {
                // A failing sample is logged and ends the whole job, skipping the remaining notes
                // and the warm-up.
                try {
                    sampler.preloadSample(e.getMidi(), patch.openRawResource(e.getMidi()));
                } catch (Exception err) {
                    AnalyticsLog.logException(err);
                    return;
                }
            }

            // This loop runs once, and reading this.synth here skips the warm-up if the synth was
            // released in the meantime; an empty note list makes get(0) throw on this thread.
            for (int i = 0; i <= 0; i++) {
                final NativeSynth warmupSynth = this.synth;
                if (warmupSynth != null) {
                    warmupSynth.playNote(notes.get(0).getMidi());
                }
            }
        }, "MinimalJavaSynth Preload");

        preloadJob.start();
    }

    @Override
    public synchronized void noteOn(int channel, int midi, float velocity, boolean pressed) {
        if (!this.muted && this.synth != null) {
            this.synth.play2(channel, midi, velocity, pressed);
        }
    }

    @Override
    public synchronized void noteOff(int channel, int midi) {
        if (this.synth != null) {
            this.synth.stopNote(channel, midi);
        }
    }

    @Override
    public synchronized void setSustain(boolean sustain) {
        if (this.synth != null && !this.muted) {
            this.synth.setSustainPedal2(sustain);
        }
    }

    @Override
    public synchronized void finish() {
        allNotesOff();
    }

    @Override
    public synchronized void allNotesOff() {
        if (this.synth != null) {
            this.synth.silence();
        }
    }

    private synchronized void releaseSynth() {
        if (this.synth != null) {
            this.synth.release();
            this.synth = null;
        }
    }

    protected void finalize() throws Throwable {
        this.releaseSynth();

        super.finalize();
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
