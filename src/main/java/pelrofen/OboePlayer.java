/*
 * Audio output player backed by a native Oboe stream, built with a sample rate, an OpenSL ES or
 * AAudio choice and a low-latency flag. After a successful native init it picks CPU cores through
 * CpuTopology and pins the native threads to them. Stats and other queries come from the Player
 * base class.
 */
package pelrofen;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class OboePlayer extends Player {
    public OboePlayer(int samplerate, boolean useOpenSLES, boolean lowLatency) {
        nativePointer = init(samplerate, useOpenSLES, lowLatency);
        // A zero handle means native setup failed; throwing here means a constructed OboePlayer
        // always holds a non-zero pointer.
        if (nativePointer == 0) {
            throw new RuntimeException("Could not initialize OboePlayer");
        } else {
            new CpuTopology();
            List<Integer> affinity = CpuTopology.selectCores(new CpuTopology.CoreSelection.CoreCount());
            // Affinity is only set when core selection returned at least one core.
            if (!affinity.isEmpty()) {
                setThreadAffinity(CollectionsKt.toIntArray(affinity));
            }
        }
    }

    private native long init(int samplerate, boolean useOpenSLES, boolean lowLatency);
    private native int[] threadAffinitySet(long nativePointer);

    @Override
    public final String getName() {
        return "OboePlayer";
    }

    public final long getNativePointer() {
        return this.nativePointer;
    }

    @Override
    public final int[] getThreadAffinity() {
        return nativePointer != 0 ? threadAffinitySet(nativePointer) : new int[0];
    }
}
