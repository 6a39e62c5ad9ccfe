/*
 * Holds one metric sample in final fields: a timestamp in milliseconds, a bucket name, string
 * tags, a metric type from AnalyticsReporter and an optional Long value. Equality and hashing
 * cover all five fields, so two samples with the same data match in sets and maps.
 */
package obnotix.android.shared.tools.analytics.events;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter;

public final class StatsdEvent {

    private final long timeStampMillis;

    private final String bucket;

    private final Map<String, String> tags;

    private final AnalyticsReporter.MetricType type;

    /**
     * Nullable, unlike bucket, tags and type; equals and hashCode treat null as a value of its
     * own.
     */
    private final Long value;

    public final long getTimeStampMillis() {
        return this.timeStampMillis;
    }

    public final String getBucket() {
        return this.bucket;
    }

    public final Map<String, String> getTags() {
        return this.tags;
    }

    public final AnalyticsReporter.MetricType getType() {
        return this.type;
    }

    public final Long getValue() {
        return this.value;
    }

    public StatsdEvent(long timeStampMillis, String bucket, Map<String, String> tags, AnalyticsReporter.MetricType type, Long value) {
        // A null bucket, tags or type throws here, so later methods dereference them without
        // checks.
        Intrinsics.checkNotNullParameter(bucket, "");
        Intrinsics.checkNotNullParameter(tags, "");
        Intrinsics.checkNotNullParameter(type, "");
        this.timeStampMillis = timeStampMillis;
        this.bucket = bucket;
        // The map reference is stored as passed, so later changes the caller makes to that map
        // show through getTags, equals and hashCode.
        this.tags = tags;
        this.type = type;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatsdEvent)) {
            return false;
        }
        StatsdEvent statsdEvent = (StatsdEvent) obj;
        if (this.timeStampMillis != statsdEvent.timeStampMillis) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bucket, statsdEvent.bucket)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tags, statsdEvent.tags)) {
            return false;
        }
        // type is compared with ==, by reference.
        if (this.type != statsdEvent.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, statsdEvent.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains the five fields with multiplier 31 in declaration order; a null value adds 0.
        int hashCode = ((((((Long.hashCode(this.timeStampMillis) * 31) + this.bucket.hashCode()) * 31) + this.tags.hashCode()) * 31) + this.type.hashCode()) * 31;
        Long value = this.value;
        return hashCode + (value == null ? 0 : value.hashCode());
    }

    @Override
    public final String toString() {
        return "StatsdEvent(timeStampMillis=" + this.timeStampMillis + ", bucket=" + this.bucket + ", tags=" + this.tags + ", type=" + this.type + ", value=" + this.value + ')';
    }
}
