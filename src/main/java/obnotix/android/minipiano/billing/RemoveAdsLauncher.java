package obnotix.android.minipiano.billing;

import androidx.fragment.app.FragmentActivity;

import obnotix.android.shared.minipiano.config.MenuOption;

/**
 * Shows the remove-ads flow for the given menu option.
 */
public interface RemoveAdsLauncher {
    /**
     * RemoveAdsPresenter passes option's id to the upgrade dialog as its referrer source.
     */
    void show(FragmentActivity host, MenuOption option);
}
