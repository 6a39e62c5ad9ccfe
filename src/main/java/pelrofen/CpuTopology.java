/*
 * Picks CPU core ids for a caller's core selection by reading each core's sysfs entry and grouping
 * cores into tiers of equal value. selectCores reads cpu_capacity first and falls back to
 * cpuinfo_max_freq, and readBuckets builds buckets sorted by descending value with ascending core
 * ids. pickCores then takes cores from those tiers, either a whole tier or a requested count
 * filled from the top tiers downward. Read and selection failures are logged to AnalyticsLog
 * rather than thrown, so callers get a possibly short or empty list.
 */
package pelrofen;

import kotlin.collections.CollectionsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class CpuTopology {

    /** Supported core selection strategies */
    public sealed interface CoreSelection {
        /** Selects a whole tier of cores */
        final class CoreComplex implements CoreSelection {
            /**
             * Single shared instance; equals treats every CoreComplex as equal, so the fixed
             * hashCode stays consistent with it.
             */
            public static final CoreComplex INSTANCE = new CoreComplex();

            private CoreComplex() {}

            @Override
            public final boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof CoreComplex;
            }

            @Override
            public final int hashCode() {
                return -77834974;
            }

            @Override
            public final String toString() {
                return "CoreComplex";
            }
        }

        /** Selects a given number of cores */
        final class CoreCount implements CoreSelection {
            /**
             * The only constructor sets this to 0, and pickCores returns an empty list for a count
             * of 0.
             */
            private final int value;

            public CoreCount() {
                value = 0;
            }

            public final int getValue() {
                return value;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof CoreCount)) {
                    return false;
                }
                return value == ((CoreCount) other).value;
            }

            @Override
            public final int hashCode() {
                return Integer.hashCode(value);
            }

            @Override
            public final String toString() {
                return "Count(value=" + value + ")";
            }
        }
    }

    /**
     * Entry point; the returned list may be empty when sysfs gives nothing readable.
     */
    public static List<Integer> selectCores(CoreSelection selection) {
        var cpuBuckets = readBuckets("cpu_capacity");
        // Falls back only when no core yields a value from cpu_capacity, not per core, so the two
        // sources are never mixed.
        if (cpuBuckets.isEmpty()) cpuBuckets = readBuckets("cpufreq/cpuinfo_max_freq");
        return pickCores(cpuBuckets, selection);
    }

    /**
     * Tier 0 is the highest-valued bucket after sortBuckets; sorting again here keeps the order
     * even when callers pass unsorted buckets.
     */
    private static List<Integer> pickCores(List<CpuBucket> buckets, CoreSelection selection) {
        final var tiers = sortBuckets(buckets);
        final var cores = new ArrayList<Integer>();
        try {
            if (selection instanceof CoreSelection.CoreComplex) {
                switch (tiers.size()) {
                    case 0: {
                        // no buckets found
                    } break;
                    case 1: {
                        // a single tier: use all of its cores
                        cores.addAll(tiers.get(0).getCores());
                    } break;
                    case 2: {
                        // two tiers: use the fastest one
                        cores.addAll(tiers.get(0).getCores());
                    } break;
                    // On a 1+3+4 layout this picks the three middle cores rather than the single
                    // top core.
                    default: {
                        // three or more tiers: use the second one
                        cores.addAll(tiers.get(1).getCores());
                    }
                }
            } else if (selection instanceof CoreSelection.CoreCount count) {
                // Returns an immutable empty list at once, before any tier is looked at.
                if (count.getValue() == 0) return List.of();
                switch (tiers.size()) {
                    case 0: {
                        // no buckets found
                    } break;
                    case 1: {
                        // take the requested number from the only tier
                        cores.addAll(CollectionsKt.take(tiers.get(0).getCores(), count.getValue()));
                    } break;
                    case 2: {
                        // take from the fastest tier first
                        cores.addAll(CollectionsKt.take(tiers.get(0).getCores(), count.getValue()));
                        // ...then fill up from the second tier
                        if (cores.size() < count.getValue()) {
                            // Example: count 5 with four cores in tier 0 takes 5 − 4 = 1 core from
                            // tier 1.
                            cores.addAll(CollectionsKt.take(tiers.get(1).getCores(), count.getValue() - cores.size()));
                        }
                    } break;
                    default: {
                        // take one core from the fastest tier, unless it holds a single core and the second tier has enough
                        if (tiers.get(0).getCores().size() > 1 || tiers.get(1).getCores().size() < count.getValue()) {
                            cores.addAll(CollectionsKt.take(tiers.get(0).getCores(), 1));
                        }
                        // fill up from the second tier
                        if (cores.size() < count.getValue()) {
                            cores.addAll(CollectionsKt.take(tiers.get(1).getCores(), count.getValue() - cores.size()));
                        }
                        // then from the third tier
                        if (cores.size() < count.getValue()) {
                            cores.addAll(CollectionsKt.take(tiers.get(2).getCores(), count.getValue() - cores.size()));
                        }
                    }
                }
            } else {
                // Thrown inside the try, so an unknown selection type is logged and yields an
                // empty list.
                throw new NoWhenBranchMatchedException();
            }
        } catch (Throwable e) {
            // Any failure keeps the cores gathered so far, so the result may hold fewer than
            // requested.
            AnalyticsLog.logException(e);
        }
        return cores;
    }

    /**
     * Groups every cpuN directory by the number read from fileName under it; cores lacking the
     * file or holding non-numeric text are left out.
     */
    private static List<CpuBucket> readBuckets(String fileName) {
        final var allBuckets = new LinkedHashMap<Long, List<Integer>>();
        try {
            final var cpuRegex = new Regex("^cpu(\\d+)$");
            // listFiles returns null when the directory cannot be listed, which the loop treats as
            // no cores.
            final var cpuDirs = new File("/sys/devices/system/cpu/").listFiles((file) -> cpuRegex.matches(file.getName()));
            for (final var path : cpuDirs != null ? cpuDirs : new File[0]) {
                final var m = cpuRegex.matchEntire(path.getName());
                final var groups = m != null ? m.getGroupValues() : null;
                final var idText = groups != null ? CollectionsKt.last(groups) : null;
                // The filter already guarantees a match; toIntOrNull still skips ids too large for
                // an int.
                final var cpuId = idText != null ? StringsKt.toIntOrNull(idText) : null;
                if (cpuId == null) continue;
                final var capacityFile = new File(path, fileName);
                if (!capacityFile.exists()) continue;
                // Trimming removes whitespace such as the trailing newline before parsing;
                // unparsable text gives null and the core is skipped.
                final var capacityKHz = StringsKt.toLongOrNull(StringsKt.trim(FilesKt.readText(capacityFile, Charsets.UTF_8)).toString());
                if (capacityKHz != null) {
                    var bucket = allBuckets.get(capacityKHz);
                    // Cores with equal values share one bucket, e.g. cpu0..cpu3 all reading 512
                    // end up in a single bucket [0,1,2,3].
                    if (bucket == null) allBuckets.put(capacityKHz, bucket = new ArrayList<>());
                    bucket.add(cpuId);
                }
            }
        } catch (Throwable e) {
            // A failure stops the scan, but buckets collected before it are still returned.
            AnalyticsLog.logException(e);
        }
        final var cpuBuckets = new ArrayList<CpuBucket>(allBuckets.size());
        for (var entry : allBuckets.entrySet()) {
            cpuBuckets.add(new CpuBucket(entry.getKey(), entry.getValue()));
        }
        return sortBuckets(cpuBuckets);
    }

    /** Orders buckets by descending capacity and sorts the cores inside each bucket */
    private static List<CpuBucket> sortBuckets(List<CpuBucket> cpuBuckets) {
        // Reverse comparison puts the largest value first, which pickCores relies on to treat tier
        // 0 as the top tier.
        final List<CpuBucket> sorted = CollectionsKt.sortedWith(cpuBuckets, (r, l) -> Objects.compare(r.getCapacity(), l.getCapacity(), Comparator.reverseOrder()));
        final var result = new ArrayList<CpuBucket>(sorted.size());
        for (var bucket : sorted) {
            // Core ids are sorted ascending because directory listing order is unspecified, so
            // take() picks the lowest-numbered cores in a tier.
            result.add(CpuBucket.withCores(bucket, CollectionsKt.sorted(bucket.getCores())));
        }
        return result;
    }

    /**
     * Value type pairing one capacity reading with the core ids that share it; equality and hash
     * use both fields.
     */
    public static final class CpuBucket {
        private final long capacity;
        private final List<Integer> cores;

        public CpuBucket(long capacity, List<Integer> cores) {
            super();
            this.capacity = capacity;
            this.cores = cores;
        }

        public final long getCapacity() {
            return this.capacity;
        }

        public final List<Integer> getCores() {
            return this.cores;
        }

        /**
         * Keeps the source's capacity and swaps in a new core list; the raw List type accepts any
         * list.
         */
        public static CpuBucket withCores(CpuBucket source, List cores) {
            return new CpuBucket(source.capacity, cores);
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CpuBucket)) {
                return false;
            }
            CpuBucket bucket = (CpuBucket) other;
            return capacity == bucket.capacity && Objects.equals(cores, bucket.cores);
        }

        @Override
        public final int hashCode() {
            return Long.hashCode(capacity) * 31 + cores.hashCode();
        }

        @Override
        public final String toString() {
            return "Bucket(capacity=" + capacity + ", cores=" + cores + ")";
        }
    }
}
