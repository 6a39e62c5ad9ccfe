package obnotix.android.shared;

import b.e.EnumEntries;
import b.e.EnumEntriesKt;

public enum DarkModeThemeOption {
    Light,
    Dark,
    Auto;

    /**
     * Built once, so callers share one list instead of copying values() each call.
     */
    private static final EnumEntries<DarkModeThemeOption> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DarkModeThemeOption> getEntries() {
        return entries;
    }
}
