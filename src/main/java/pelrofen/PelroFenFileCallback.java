/*
 * Binds a native file player to a PelroFen sampler and its MIDI engine. The constructor passes
 * both native pointers, the file name, the sample rate and the cache type to native init, and
 * throws if the result is 0. Subclasses implement progress() to receive sample counts. destroy()
 * frees the native object and also queues a release of the whole sampler.
 */
package pelrofen;

import pelrofen.data.FileCacheType;

/**
 * Receives progress reports from native code for a file played by the sampler.
 */
public abstract class PelroFenFileCallback {
    private PelroFen sampler;
    private long nativePointer;

    public PelroFenFileCallback(PelroFen sampler, String rawQualifiedFileName, FileCacheType type, int samplerate) {
        this.sampler = sampler;
        this.nativePointer = init(sampler.getSamplerPointer(), sampler.getMidiPointer(), rawQualifiedFileName, samplerate, type.toLongArray());
        if (this.nativePointer == 0) {
            throw new RuntimeException("nativePointer == 0");
        }
    }

    public void start() {
        start(nativePointer);
    }

    public abstract void progress(long samples);

    public void destroy() {
        // The sampler release is queued on the sampler's executor and only runs after work
        // submitted earlier.
        destroy(nativePointer);
        sampler.releaseAsync();
    }

    native long init(long samplerPtr, long midiPtr, String rawQualifiedFileName, double speed, long[] fileCacheRef);
    native void start(long nativePointer);
    native void destroy(long nativePointer);
}
