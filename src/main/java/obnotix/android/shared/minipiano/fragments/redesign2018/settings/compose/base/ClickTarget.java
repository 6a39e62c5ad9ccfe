/*
 * Names which part of a settings row handles clicks: the title, the content or both. getEntries
 * returns the constants in declaration order.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ClickTarget {
    Title,
    Content,
    Both;

    private static final EnumEntries<ClickTarget> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ClickTarget> getEntries() {
        return entries;
    }

}
