/*
 * Dialog fragment with two buttons that open store listings for paid apps and one button that
 * closes it. The source string, set by the caller before the dialog is shown, becomes the
 * utm_campaign value of the referrer built by StoreLinks.withReferrer. Closing pops the parent
 * fragment manager's back stack, which matches how RemoveAdsPresenter adds the dialog.
 */
package obnotix.android.minipiano.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.minipiano.lite.R;
import obnotix.android.shared.Promotions;
import obnotix.android.shared.StoreLinks;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.ImmersiveDialogFragment;
import obnotix.android.shared.tools.analytics.Analytics;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

/**
 * A dialog offering the paid apps (KeyChord or Mini Piano Pro) to the user.
 */
public final class UpgradeDialog extends ImmersiveDialogFragment {

    /**
     * Campaign value used when setSource is not called before a button is pressed.
     */
    private String source = "RemoveAds";

    public final void setSource(String value) {
        Intrinsics.checkNotNullParameter(value, "");
        this.source = value;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "");
        super.onCreateView(inflater, container, bundle);

        // The view returned by the parent class is discarded and this layout is inflated instead;
        // its root must be a ViewGroup or the cast below fails.
        View inflated = inflater.inflate(R.layout.upgradeDialogLayout, container, false);
        Intrinsics.checkNotNull(inflated);
        ViewGroup root = (ViewGroup) inflated;

        root.findViewById(R.id.keyChordButton)
                .setOnClickListener(v -> openKeyChordListing(this, v));

        root.findViewById(R.id.proButton).setOnClickListener(v -> openProListing(this, v));
        root.findViewById(R.id.closeButton).setOnClickListener(v -> closeDialog(this, v));

        return (View) root;
    }

    private static final void openKeyChordListing(UpgradeDialog dialog, View view) {
        // An empty store name never contains "amazon", so StoreLinks tries the Play URL first and
        // falls back to the Amazon one.
        StoreLinks.openStore((Activity) dialog.getActivity(), "", StoreLinks.withReferrer(
                "obnotix.android.keychord&listing=mini_piano_lite",
                Promotions.AppListing.MiniPianoLite.name(), Promotions.Action.UpgradeToPaid.name(),
                Promotions.Source.Dialog.name(), dialog.source));
        // Logging runs after the store is opened, and any exception it throws is reported through
        // AnalyticsLog instead of escaping the click handler.
        try {
            Analytics.logEventName("OpenPlayKeyChord");
        } catch (Exception e) {
            AnalyticsLog.logException(e);
        }
    }

    private static final void openProListing(UpgradeDialog dialog, View view) {
        StoreLinks.openStore((Activity) dialog.getActivity(), "", StoreLinks.withReferrer(
                "obnotix.android.minipiano_pro&listing=mini_piano_lite",
                Promotions.AppListing.MiniPianoLite.name(), Promotions.Action.UpgradeToPaid.name(),
                Promotions.Source.Dialog.name(), dialog.source));
        try {
            Analytics.logEventName("OpenPlayMiniPianoPro");
        } catch (Exception e) {
            AnalyticsLog.logException(e);
        }
    }

    private static final void closeDialog(UpgradeDialog dialog, View view) {
        try {
            // An exception from popping is swallowed, so in that case the tap simply does nothing.
            dialog.getParentFragmentManager().popBackStack();
        } catch (Exception e) {
            // ignored
        }
    }
}
