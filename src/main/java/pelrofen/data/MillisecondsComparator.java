package pelrofen.data;

import java.util.Comparator;

public final class MillisecondsComparator<T> implements Comparator<T> {

    @Override
    @SuppressWarnings("unchecked")
    public final int compare(T p1, T p2) {
        // Both arguments are cast to PelroFenMessage, so any other type throws
        // ClassCastException. The order is ascending by time.
        Comparable c1 = Long.valueOf(((PelroFenMessage) p1).getMilliseconds());
        Comparable c2 = Long.valueOf(((PelroFenMessage) p2).getMilliseconds());
        if (c1 == c2)
            return 0;
        else if (c1 == null)
            return -1;
        else if (c2 == null)
            return 1;
        else
            return c1.compareTo(c2);
    }
}
