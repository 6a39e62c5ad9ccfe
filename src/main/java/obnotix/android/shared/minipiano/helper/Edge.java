/*
 * Enumerates the four sides Top, Bottom, Left and Right, and exposes them as a Kotlin-style
 * EnumEntries list built once from values().
 */
package obnotix.android.shared.minipiano.helper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum Edge {
    Top,
    Bottom,
    Left,
    Right;

    /**
     * Kotlin enums entries equivalent.
     */
    public static EnumEntries<Edge> getEntries() {
        return entries;
    }

    private static final EnumEntries<Edge> entries = EnumEntriesKt.enumEntries(values());
}
