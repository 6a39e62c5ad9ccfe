/*
 * Read-only view of an audio sampler's configuration, combining text settings such as sample rate
 * and device name, integer sizes and priority, and boolean flags. Getters marked @Nullable return
 * boxed values that may be null, so callers must check them before unboxing.
 */
package obnotix.android.shared.tools.analytics.reporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SamplerSettings {

    @NotNull
    String getSampleRate();

    int getBufferSize();

    int getPeriodFrames();

    @Nullable
    Integer getBufferCount();

    int getChannelCount();

    @NotNull
    String getPlayerType();

    boolean isExclusive();

    int getPriority();

    @NotNull
    String getAudioApi();

    boolean isLowLatency();

    @NotNull
    String getDeviceName();

    @Nullable
    Integer getUnderruns();

    @Nullable
    Boolean getUnderrunsEnabled();

    @Nullable
    Boolean isThreadAffinity();

    boolean isWavCache();

    boolean isThreadAffinitySet();

    boolean isEnabled();
}
