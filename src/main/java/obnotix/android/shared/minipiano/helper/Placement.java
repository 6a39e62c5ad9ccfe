package obnotix.android.shared.minipiano.helper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * An edge position to place an element on the screen.
 */
public enum Placement {
    Top,
    Bottom,
    Start,
    End;

    /**
     * Kotlin enums entries equivalent.
     */
    public static EnumEntries<Placement> getEntries() {
        return entries;
    }

    /**
     * Built from values(), so getEntries follows declaration order: Top, Bottom, Start, End.
     */
    private static final EnumEntries<Placement> entries = EnumEntriesKt.enumEntries(values());
}
