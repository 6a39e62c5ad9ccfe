/*
 * Lists four menu options, each carrying an id string equal to its constant name, and exposes them
 * through a cached Kotlin EnumEntries list.
 */
package obnotix.android.shared.minipiano.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MenuOption {
    BlockAdsButton("BlockAdsButton"),
    RemoveAdsHouseAd("RemoveAdsHouseAd"),
    PianoSettingsMenu("PianoSettingsMenu"),
    LegacyMenu("LegacyMenu");

    private final String id;

    /**
     * Built once from values(), so getEntries returns the same list, in declaration order, on
     * every call.
     */
    private static final EnumEntries<MenuOption> entries = EnumEntriesKt.enumEntries(values());

    MenuOption(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public static EnumEntries<MenuOption> getEntries() {
        return entries;
    }
}
