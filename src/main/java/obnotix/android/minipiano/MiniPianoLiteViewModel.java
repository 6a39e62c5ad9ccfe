/*
 * Ad-banner controller for the lite app. It null-checks its constructor arguments and the started
 * activity, and reports one fixed UI state.
 */
package obnotix.android.minipiano;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.minipiano.ads2.AdBannerController;
import obnotix.android.minipiano.billing.RemoveAdsLauncher;
import obnotix.android.minipiano.billing.RemoveAdsState;
import obnotix.android.shared.minipiano.lifecycle.UiState;

public final class MiniPianoLiteViewModel extends AdBannerController {
    public MiniPianoLiteViewModel(final RemoveAdsState removeAdsState, final RemoveAdsLauncher removeAdsLauncher) {
        super(removeAdsState, removeAdsLauncher);
        // These checks run only after super has returned, so a null argument reaches the parent
        // constructor before it fails here.
        Intrinsics.checkNotNullParameter(removeAdsState, "");
        Intrinsics.checkNotNullParameter(removeAdsLauncher, "");
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "");
        super.onActivityStarted(activity);
    }

    @Override
    public final Flow<UiState> getState() {
        // Each call builds a new flow that holds ResumeWithDelay(500L) and never changes, so
        // collectors see only that value.
        return (Flow) StateFlowKt.MutableStateFlow(new UiState.ResumeWithDelay(500L));
    }
}
