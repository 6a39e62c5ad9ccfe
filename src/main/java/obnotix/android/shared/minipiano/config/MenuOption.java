package obnotix.android.shared.minipiano.config;

public enum MenuOption {
    /**
     * Each id is the same as its constant's name.
     */
    BlockAdsButton("BlockAdsButton"),
    RemoveAdsHouseAd("RemoveAdsHouseAd"),
    PianoSettingsMenu("PianoSettingsMenu"),
    LegacyMenu("LegacyMenu");

    private final String id;

    /**
     * Built once from values(), so it holds every constant in declaration order.
     */
    private static final b.e.a_2<MenuOption> entries = b.e.b_2.a(values());

    MenuOption(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public static b.e.a_2<MenuOption> getEntries() {
        return entries;
    }
}
