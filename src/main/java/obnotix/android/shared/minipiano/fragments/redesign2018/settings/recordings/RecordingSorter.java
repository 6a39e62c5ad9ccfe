/*
 * Returns a new sorted copy of a recording list, ordered by the case-insensitive natural order of
 * names for Title, or by timestamp with the newest first for Newest. The result is then reversed
 * when ascending is false, and the input list is never modified.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;
import obnotix.sort.NaturalOrderComparator;

public final class RecordingSorter {

    public static final List<Recording> sortRecordings(List<? extends Recording> files, SortOrder order, boolean ascending) {
        Intrinsics.checkNotNullParameter(files, "");
        Intrinsics.checkNotNullParameter(order, "");
        // Copying first keeps the caller's list untouched, since Collections.sort and reverse work
        // in place.
        List<Recording> result = new ArrayList<Recording>(files);

        // Apply operations
        if (order == SortOrder.Title) {
            NaturalOrderComparator comparator = NaturalOrderComparator.CASE_INSENSITIVE;
            Intrinsics.checkNotNullExpressionValue(comparator, "");
            if (result.size() > 1) {
                // The comparator reads toString, so it is given the names
                Collections.sort(result, (l, r) -> comparator.compare(l.getName(), r.getName()));
            }
        } else if (order == SortOrder.Newest) {
            Comparator comparator = new SortMarker.NewestComparator();
            if (result.size() > 1) {
                Collections.sort(result, comparator);
            }
        }

        // Reversal runs after either order, so Newest with ascending false lists the oldest first,
        // and Title with ascending false runs from Z to A.
        if (!ascending) {
            Intrinsics.checkNotNullParameter(result, "");
            Collections.reverse(result);
        }

        // Kotlin's toList hands back a separate list rather than the working ArrayList.
        return CollectionsKt.toList((Iterable) result);
    }

    public static final class SortMarker {
        private SortMarker() {}

        public static final class NewestComparator implements Comparator {
            NewestComparator() {}

            @Override
            public final int compare(Object left, Object right) {
                Recording l = (Recording) left;
                Recording r = (Recording) right;

                // A null recording compares equal to anything, so its place is left to the stable
                // merge sort.
                if (l == null || r == null) {
                    return 0;
                }

                // Newest first
                return Intrinsics.compare(r.getTimestamp(),l.getTimestamp());
            }
        }
    }
}
