/*
 * Creates and initializes a native Sonivox MIDI engine. The constructor calls create and then
 * init; it throws if create returns 0, and frees the handle before throwing if init fails. A
 * constructed instance therefore holds an initialized, non-zero handle, which PelroFen passes to
 * its own native MIDI setup.
 */
package pelrofen;

public class SonivoxMidiSampler {
    private static boolean nativeAvailable = true;
    private long nativePointer;

    public SonivoxMidiSampler() {
        if (!nativeAvailable) {
            throw new RuntimeException("Could not initialize SonivoxSampler");
        }

        nativePointer = create();
        if (nativePointer == 0) {
            throw new RuntimeException("Could not create SonivoxSampler");
        }

        // The handle is released here because the throw means no object will exist to release it
        // later.
        if (!init(nativePointer)) {
            release(nativePointer);
            throw new RuntimeException("Could not initialize SonivoxSampler");
        }
    }

    private native long create();
    private native boolean init(long sonivoxPointer);
    private native void release(long sonivoxPointer);
    private native int getSampleRate(long nativePointer);
    private native void setMetronomeVolume(long nativePointer, float level);

    public final int sampleRate() {
        return getSampleRate(nativePointer);
    }

    public final void setMetronomeLevel(float level) {
        setMetronomeVolume(nativePointer, level);
    }

    public final long getNativePointer() {
        return nativePointer;
    }
}
