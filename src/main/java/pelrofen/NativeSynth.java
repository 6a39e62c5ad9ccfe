/*
 * Wraps a native synth that the constructor creates on top of a PelroFen sampler's native handle,
 * after first pushing the delay settings from a ParamPacker into that sampler. Every playback call
 * first checks both that the sampler is not released and that the local native pointer is
 * non-zero, so once either side is gone the calls do nothing. release() frees the native object
 * and zeroes the pointer. All methods are synchronized on this instance, so a play or stop call
 * cannot overlap with release().
 */
package pelrofen;

public class NativeSynth {
    private PelroFen sampler;
    private long nativePointer;

    public NativeSynth(PelroFen sampler, ParamPacker packer) {
        this.sampler = sampler;
        // If the sampler is already released, init is skipped and nativePointer stays 0, which
        // turns every later method into a no-op.
        if (!sampler.isReleased()) {
            sampler.setDelay(packer);
            nativePointer = init(sampler.getSamplerPointer());
        }
    }

    public final synchronized void silence() {
        if (!sampler.isReleased() && nativePointer != 0)
            silenceAll(nativePointer);
    }

    public final synchronized void play2(int channel, int note, float middleCPitch, boolean sustain) {
        if (!sampler.isReleased() && nativePointer != 0)
            play(nativePointer, channel, note, middleCPitch, sustain);
    }

    /**
     * Shortcut for play on channel 0 with middleCPitch 0 and sustain true.
     */
    public final synchronized void playNote(int note) {
        if (!sampler.isReleased() && nativePointer != 0) {
            play(nativePointer, 0, note, 0, true);
        }
    }

    public final synchronized void stopNote(int channel, int note) {
        if (!sampler.isReleased() && nativePointer != 0) {
            stop(nativePointer, channel, note);
        }
    }

    public final synchronized void setSustainPedal2(boolean down) {
        if (!sampler.isReleased() && nativePointer != 0) {
            setSustainPedal(nativePointer, down);
        }
    }

    /**
     * Checks only its own pointer, not the sampler, so the native synth is still freed after the
     * sampler has been released; zeroing the pointer makes a second call do nothing.
     */
    public final synchronized void release() {
        if (nativePointer != 0) {
            destroy(nativePointer);
            nativePointer = 0;
        }
    }

    private native long init(long pelroFenPointer);
    private native void destroy(long nativePointer);

    private native void silenceAll(long nativePointer);
    private native void play(long nativePointer, int channel, int note, float middleCPitch, boolean sustain);
    private native void stop(long nativePointer, int channel, int note);

    private native void setSustainPedal(long nativePointer, boolean sustainPedalDown);
}
