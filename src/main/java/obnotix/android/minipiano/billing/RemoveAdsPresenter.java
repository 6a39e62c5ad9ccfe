/*
 * Decides how to offer ad removal. When the resolved ReviewConfig reports isIapNew, it tries the
 * BillingManager purchase flow and falls back to the upgrade dialog if that flow reports it did
 * not launch. Otherwise it shows the upgrade dialog directly. Both dependencies come from Koin
 * lazily, so neither is resolved until the first show call, and every branch records a RemoveAds
 * analytics event.
 */
package obnotix.android.minipiano.billing;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.minipiano.upgrade.UpgradeDialog;
import obnotix.android.shared.minipiano.config.MenuOption;
import obnotix.android.shared.tools.analytics.Analytics;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.tools.analytics.ReviewConfig;
import obnotix.android.shared.tools.analytics.SafeAnalytics;

/**
 * Shows the in-app purchase flow for removing ads when enabled, otherwise (or when it
 * cannot be shown) the upgrade dialog.
 */
public final class RemoveAdsPresenter implements RemoveAdsLauncher, KoinComponent {

    // Lazily resolved from Koin
    private final Lazy<ReviewConfig> license;

    private final Lazy<BillingManager> upgradeDialog;

    public RemoveAdsPresenter() {
        // Koin's default lazy mode sets the thread-safety of both Lazy instances, and passing this
        // makes resolution go through the presenter's getKoin.
        license = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new LicenseLazy(this));
        upgradeDialog = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new UpgradeDialogLazy(this));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void show(FragmentActivity host, MenuOption option) {
        Intrinsics.checkNotNullParameter(host, "");
        Intrinsics.checkNotNullParameter(option, "");

        // The first getValue on each Lazy runs the Koin lookup, so a missing ReviewConfig or
        // BillingManager definition fails here rather than in the constructor.
        if (license.getValue().isIapNew()) {
            SafeAnalytics.trackEvent("RemoveAds", "Use IAP", "true");
            if (upgradeDialog.getValue().launchPurchaseFlow(host)) {
                SafeAnalytics.trackEvent("RemoveAds", "IAP Dialog", "Displayed");
            } else {
                // purchase flow could not be shown
                SafeAnalytics.trackEvent("RemoveAds", "IAP Dialog", "Failed to display");
                showAppsDialog(host, option);
            }
        } else {
            SafeAnalytics.trackEvent("RemoveAds", "Use IAP", "false");
            showAppsDialog(host, option);
        }
    }

    private static void showAppsDialog(FragmentActivity host, MenuOption option) {
        Intrinsics.checkNotNullParameter(host, "");
        Intrinsics.checkNotNullParameter(option, "");

        try {
            Analytics.logEventName("ShowRemoveAdsDialog");
        } catch (Exception e) {
            AnalyticsLog.logException(e);
        }

        SafeAnalytics.trackEvent("RemoveAds", "Apps Dialog", "Displayed");

        FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "");

        transaction.setReorderingAllowed(true);
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.setSource(option.getId());
        // Adding to the back stack lets UpgradeDialog's close button remove the dialog by popping
        // the parent fragment manager's back stack.
        transaction.add(dialog, "upgradeDialog").addToBackStack(null);
        // commit is asynchronous, and like any FragmentTransaction commit it throws if the host
        // has already saved its instance state.
        transaction.commit();
    }
}
