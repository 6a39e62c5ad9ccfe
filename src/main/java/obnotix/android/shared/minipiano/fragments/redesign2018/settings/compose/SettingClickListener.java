/*
 * Called with the GeneralSettingsItem whose row was clicked.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose;

public interface SettingClickListener  {
    void onSettingClick(GeneralSettingsItem item);
}
