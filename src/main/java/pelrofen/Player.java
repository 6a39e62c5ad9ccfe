/*
 * Base for audio output players that hold a native handle set by the subclass. Each getter calls
 * native code only when the handle is non-zero; otherwise it returns an empty string for text
 * values or -1 for numeric ones. Subclasses supply the name and how thread affinity is read;
 * setting affinity is shared here.
 */
package pelrofen;

public abstract class Player {
    /**
     * Assigned by subclasses; 0 means no native player.
     */
    protected long nativePointer;

    public abstract String getName();

    public final String getStats() {
        return nativePointer != 0 ? stats(nativePointer) : "";
    }

    public final String getAudioApi() {
        return nativePointer != 0 ? audioApi(nativePointer) : "";
    }

    public final int getOutputSampleRate() {
        return nativePointer != 0 ? outputSampleRate(nativePointer) : -1;
    }

    public final int getBufferSize() {
        return nativePointer != 0 ? bufferSize(nativePointer) : -1;
    }

    public final int getUnderruns() {
        return nativePointer != 0 ? underruns(nativePointer) : -1;
    }

    public final long getProcessedAudioMs() {
        return nativePointer != 0 ? processedAudioMs(nativePointer) : -1;
    }

    public final long getActiveMs() {
        return nativePointer != 0 ? activeMs(nativePointer) : -1;
    }

    public abstract int[] getThreadAffinity();

    /**
     * Silently ignored when there is no native player.
     */
    public final void setThreadAffinity(int[] affinityMask) {
        if (nativePointer != 0) {
            setThreadAffinityCpuIds(nativePointer, affinityMask);
        }
    }

    native String stats(long nativePointer);
    native String audioApi(long nativePointer);
    native int bufferSize(long nativePointer);
    native long processedAudioMs(long nativePointer);
    native long activeMs(long nativePointer);
    native int underruns(long nativePointer);
    native int outputSampleRate(long nativePointer);
    native void setThreadAffinityCpuIds(long nativePointer, int[] mask);
}
