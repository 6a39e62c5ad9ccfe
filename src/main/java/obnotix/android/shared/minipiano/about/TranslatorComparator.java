/*
 * Orders Translator elements by name for the credits list, placing null names first and comparing
 * the other names with their natural order.
 */
package obnotix.android.shared.minipiano.about;

import java.util.Comparator;

import nl.obnotix.tools.credits.translators.Translator;

public final class TranslatorComparator<T> implements Comparator<T> {
    @Override
    public final int compare(final T t, final T t2) {
        final Comparable comparable = ((Translator)t).getName();
        final Comparable comparable2 = ((Translator)t2).getName();
        // Reference equality returns 0 for the same name object and also when both names are null,
        // before the null checks below.
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        // An element that is not a Translator fails the cast above with a ClassCastException.
        return comparable.compareTo((Object)comparable2);
    }
}
