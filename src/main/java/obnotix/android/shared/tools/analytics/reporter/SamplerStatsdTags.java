/*
 * Immutable value holder for seven sampler settings that are reported as statsd tags. Every field
 * is set once in the constructor. toMap turns the fields into a read-only map of tag names to
 * strings in a fixed order. equals, hashCode and toString cover all seven fields in declaration
 * order.
 */
package obnotix.android.shared.tools.analytics.reporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class SamplerStatsdTags {
    @NotNull
    private final String sampleRate;

    @NotNull
    private final String bufferSize;

    @NotNull
    private final String playerType;

    @NotNull
    private final String audioApi;

    private final boolean wavCache;

    @Nullable
    private final Integer underruns;

    private final boolean threadAffinitySet;


    /**
     * Only underruns may be null. hashCode calls hashCode directly on the four strings, so they
     * must be non-null.
     */
    public SamplerStatsdTags(
            @NotNull String sampleRate,
            @NotNull String bufferSize,
            @NotNull String playerType,
            @NotNull String audioApi,
            boolean wavCache,
            @Nullable Integer underruns,
            boolean threadAffinitySet
    ) {
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.playerType = playerType;
        this.audioApi = audioApi;
        this.wavCache = wavCache;
        this.underruns = underruns;
        this.threadAffinitySet = threadAffinitySet;
    }


    @NotNull
    public final Map<String, String> toMap() {
        // LinkedHashMap keeps insertion order. The tags therefore come out as samplerate,
        // buffer_size, player_type, audio_api, wav_cache and thread_affinity, with underruns last
        // when it is present.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("samplerate", this.sampleRate);
        map.put("buffer_size", this.bufferSize);
        map.put("player_type", this.playerType);
        map.put("audio_api", this.audioApi);
        // Booleans become the strings "true" or "false".
        map.put("wav_cache", String.valueOf(this.wavCache));
        map.put("thread_affinity", String.valueOf(this.threadAffinitySet));

        // A null underruns count leaves the key out instead of writing "null". For example,
        // underruns 3 adds underruns=3.
        if (this.underruns != null) {
            map.put("underruns", this.underruns.toString());
        }

        // A new map is built on every call and wrapped so that put and remove throw
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(map);
    }

    /**
     * instanceof also rejects null. Objects.equals handles the nullable underruns field, so two
     * null counts compare as equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SamplerStatsdTags)) {
            return false;
        }
        SamplerStatsdTags other = (SamplerStatsdTags) o;
        if (!Objects.equals(this.sampleRate, other.sampleRate)) {
            return false;
        }
        if (!Objects.equals(this.bufferSize, other.bufferSize)) {
            return false;
        }
        if (!Objects.equals(this.playerType, other.playerType)) {
            return false;
        }
        if (!Objects.equals(this.audioApi, other.audioApi)) {
            return false;
        }
        if (this.wavCache != other.wavCache) {
            return false;
        }
        if (!Objects.equals(this.underruns, other.underruns)) {
            return false;
        }
        return this.threadAffinitySet == other.threadAffinitySet;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with the usual multiplier of 31. A null underruns
        // contributes 0, which keeps the hash consistent with equals.
        int result = ((((this.sampleRate.hashCode() * 31 + this.bufferSize.hashCode()) * 31 + this.playerType.hashCode()) * 31
                + this.audioApi.hashCode()) * 31 + Boolean.hashCode(this.wavCache)) * 31;
        return (result + (this.underruns == null ? 0 : this.underruns.hashCode())) * 31 + Boolean.hashCode(this.threadAffinitySet);
    }

    @Override
    public final String toString() {
        // Prints every field, including underruns as "null" when it is absent.
        return "SamplerStatsdTags(sampleRate=" + this.sampleRate + ", bufferSize=" + this.bufferSize + ", playerType="
                + this.playerType + ", audioApi=" + this.audioApi + ", wavCache=" + this.wavCache + ", underruns="
                + this.underruns + ", threadAffinitySet=" + this.threadAffinitySet + ")";
    }
}
