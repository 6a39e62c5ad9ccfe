package obnotix.android.shared;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Resolves dark mode from the chosen theme option and applies the night mode.
 * When disabled, dark mode is never used.
 */
public final class DarkModeResolver {

    private final Context context;
    private final StateFlow<DarkModeThemeOption> themeFlow;
    private final boolean disabled;

    /**
     * When disabled is true, every query reports light and applyNightMode always applies
     * MODE_NIGHT_NO.
     */
    public DarkModeResolver(Context context, StateFlow<? extends DarkModeThemeOption> themeFlow, boolean disabled) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(themeFlow, "");
        this.context = context;
        this.themeFlow = (StateFlow<DarkModeThemeOption>) themeFlow;
        this.disabled = disabled;
    }

    /**
     * Checks if the system is currently in dark mode.
     * Returns false if disabled is true.
     *
     * @return true if system is dark and dark-mode is enabled (not disabled)
     */
    public boolean isSystemDark() {
        if (disabled) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode;
        // For example, uiMode 0x21 & 48 = 32 gives dark, and 0x11 & 48 = 16 gives not dark. The
        // low bits hold the UI mode type and are masked out.
        int nightMode = uiMode & 48; // UI_MODE_NIGHT_MASK
        return nightMode == 32; // UI_MODE_NIGHT_YES
    }

    /**
     * Determines if the current dark-mode setting (from themeFlow) is dark.
     * Resolves through the option: Light → false, Dark → true, Auto → isSystemDark().
     * Returns false if disabled is true.
     *
     * @return true if the resolved option is dark and not disabled
     */
    public boolean isDarkMode() {
        if (disabled) {
            return false;
        }
        // Auto defers to the system configuration. Because disabled was checked first, Auto cannot
        // turn dark mode back on.
        DarkModeThemeOption option = themeFlow.getValue();
        switch (option) {
            case Light:
                return false;
            case Dark:
                return true;
            case Auto:
                return isSystemDark();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns true unless the dark-mode feature is disabled.
     *
     * @return true if enabled (i.e., !disabled)
     */
    public boolean isEnabled() {
        return !disabled;
    }

    /**
     * Resolves and applies the night mode for themeFlow.value:
     * - Light: MODE_NIGHT_NO
     * - Dark: MODE_NIGHT_YES
     * - Auto: MODE_NIGHT_AUTO
     *
     * If disabled is true, MODE_NIGHT_NO is applied.
     * If SDK <= 30, set via AppCompatDelegate.setDefaultNightMode;
     * otherwise via UiModeManager.setApplicationNightMode.
     */
    public void applyNightMode() {
        themeFlow.getValue().name();

        final int nightMode;
        // Disabled overrides whatever option is stored.
        if (disabled) {
            nightMode = UiModeManager.MODE_NIGHT_NO;
        } else {
            DarkModeThemeOption option = themeFlow.getValue();
            switch (option) {
                case Light:
                    // These UiModeManager constants are also passed to AppCompatDelegate on older
                    // releases. NO (1) and YES (2) have the same values in both APIs.
                    nightMode = UiModeManager.MODE_NIGHT_NO;
                    break;
                case Dark:
                    nightMode = UiModeManager.MODE_NIGHT_YES;
                    break;
                case Auto:
                    nightMode = UiModeManager.MODE_NIGHT_AUTO;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        // setApplicationNightMode exists only from API 31 (Android 12). Earlier releases go
        // through AppCompatDelegate. The boundary matches isBelowAndroid12 and isAndroid12OrLater.
        if (android.os.Build.VERSION.SDK_INT <= 30) {
            AppCompatDelegate.setDefaultNightMode(nightMode == UiModeManager.MODE_NIGHT_AUTO ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : nightMode);
        } else {
            Object uiModeManagerObj = context.getSystemService(Context.UI_MODE_SERVICE);
            UiModeManager uiModeManager = (UiModeManager) uiModeManagerObj;
            uiModeManager.setApplicationNightMode(nightMode);
        }
    }

    /**
     * These two helpers are exact complements around API 31.
     */
    public static boolean isBelowAndroid12() {
        return android.os.Build.VERSION.SDK_INT < 31;
    }

    public static boolean isAndroid12OrLater() {
        return android.os.Build.VERSION.SDK_INT >= 31;
    }
}
