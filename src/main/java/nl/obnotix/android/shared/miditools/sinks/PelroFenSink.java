/*
 * Forwards note, sustain and raw MIDI calls straight to a sampler, after checking that it supports
 * MIDI and assigning the two programs to channels 0 and 1. Note and sustain failures are
 * swallowed, while raw messages and silencing let exceptions through. Mute suppresses note-on and
 * note-off but not sustain or raw messages, and finish and allNotesOff both silence every channel.
 */
package nl.obnotix.android.shared.miditools.sinks;

import android.content.Context;

import pelrofen.PelroFen;
import pelrofen.PelroFenManager;
import nl.obnotix.android.shared.miditools.BaseSynth;

/**
 * Drives a PelroFen directly, with channels 0 and 1 set to the given programs at
 * construction.
 */
public final class PelroFenSink implements MidiSink {
    private BaseSynth instrument;
    private PelroFen sampler;
    private boolean muted = false;

    private int firstProgram;
    private int secondProgram;

    public PelroFenSink(Context context, int firstProgram, int secondProgram) {
        this(firstProgram, secondProgram, PelroFenManager.getOrCreateSampler(context));
    }

    private PelroFenSink(final int firstProgram,
                              final int secondProgram, final PelroFen sampler) {
        super();
        this.firstProgram = firstProgram;
        this.secondProgram = secondProgram;
        this.sampler = sampler;

        // The support check comes before the program changes, so an unsupported sampler fails
        // construction with no instruments changed.
        if (!this.sampler.isMidiReady()) {
            throw new RuntimeException("PelroFen has no native midi support somehow");
        }

        this.sampler.changeInstrument(0, this.firstProgram);
        this.sampler.changeInstrument(1, this.secondProgram);
    }

    @Override
    public void noteOn(int channel, int midi, float velocity, boolean pedalOn) {
        try {
            if (!this.muted) {
                // Velocity from 0.0 to 1.0 is scaled to 0 to 100 and truncated, so 0.755 gives 75.
                this.sampler.playNote(channel, midi, (int) (velocity * 100.0F));
            }
        } catch (Throwable t) {
            // Ignore :)
        }
    }

    @Override
    public void noteOff(int channel, int midi) {
        try {
            // Note-offs are dropped while muted too, so notes held when muting begins are not
            // stopped here; allNotesOff clears them.
            if (!this.muted) {
                this.sampler.stopNote(channel, midi);
            }
        } catch (Throwable t) {
            // Ignore :)
        }
    }

    @Override
    public void setSustain(boolean sustain) {
        try {
            this.sampler.setSustainPedal(sustain);
        } catch (Throwable t) {
            // Ignore :)
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void finish() {
        this.sampler.silenceAllChannels();
    }

    @Override
    public void allNotesOff() {
        this.sampler.silenceAllChannels();
    }

    @Override
    public void sendRaw(byte[] command) {
        this.sampler.sendMidiMessage(command);
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
