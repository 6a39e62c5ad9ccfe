/*
 * Two list sort orders offered as selectable items, each with an id equal to its ordinal and a
 * localized display name taken from string resources.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.songs.dialog.SelectableItem;

public enum SortOrder implements SelectableItem {

    Title,
    Newest;

    @Override
    public final long getId() {
        return this.id;
    }

    /**
     * Ids come from declaration order, so Title is 0 and Newest is 1, and reordering the constants
     * changes them.
     */
    private final long id = ordinal();

    public static EnumEntries<SortOrder> getEntries() {
        return entries;
    }

    /**
     * The entries list is built once from values() when the enum class loads.
     */
    private static final EnumEntries<SortOrder> entries = EnumEntriesKt.enumEntries(values());

    @Override
    public final String displayName(Context context) {
        String what;
        Intrinsics.checkNotNullParameter(context, "");
        switch (this) {
            case Title:
                what = context.getResources().getString(R.string.gX);
                Intrinsics.checkNotNullExpressionValue(what, "");
                return what;
            case Newest:
                what = context.getResources().getString(R.string.gV);
                Intrinsics.checkNotNullExpressionValue(what, "");
                return what;
        }

        // Reached only if a constant has no case in the switch above.
        throw new NoWhenBranchMatchedException();
    }
}
