/*
 * Groups three enums whose constant names UpgradeDialog passes, through name(), as UTM values into
 * StoreLinks.withReferrer.
 */
package obnotix.android.shared;

/**
 * Predefined cross promotion enums.
 */
public final class Promotions {
    public enum AppListing {
        MiniPianoPro,
        MiniPianoLite,
        KeyChord,
        KeyChordLite,
        Fretter,
        FretterLite
    }

    public enum Action {
        HouseAd,
        OtherAppsLink,
        UpgradeToPaid
    }

    public enum Source {
        MenuItem,
        Dialog,
        About
    }
}
