/*
 * Declares two callbacks: one taking the chosen DarkModeThemeOption, and one taking no arguments.
 */
package obnotix.android.shared.minipiano.darkmode;

import obnotix.android.shared.DarkModeThemeOption;

public interface ThemeListener {
    void onThemeOptionChanged(DarkModeThemeOption option);
    void onThemeChanged();
}
