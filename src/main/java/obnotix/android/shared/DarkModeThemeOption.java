/*
 * Three theme choices for dark mode, with a cached list of the constants exposed through
 * getEntries.
 */
package obnotix.android.shared;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DarkModeThemeOption {
    Light,
    Dark,
    Auto;

    private static final EnumEntries<DarkModeThemeOption> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DarkModeThemeOption> getEntries() {
        return entries;
    }
}
