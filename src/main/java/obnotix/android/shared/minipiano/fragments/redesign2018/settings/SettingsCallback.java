/*
 * Reports a changed TransposeLabel setting to whoever implements onSettingChanged.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

public interface SettingsCallback {
    void onSettingChanged(TransposeLabel setting);
}
