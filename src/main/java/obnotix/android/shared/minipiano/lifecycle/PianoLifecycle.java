/*
 * Hook points a piano activity calls at its lifecycle stages; create, resume, pause, destroy and
 * activity-stopped are left for subclasses. The other hooks only reject null arguments, so a
 * subclass overrides just the ones it needs. getState offers a UI state flow whose default value
 * asks to resume with no delay.
 */
package obnotix.android.shared.minipiano.lifecycle;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.minipiano.config.MenuOption;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

public abstract class PianoLifecycle
{
    public abstract void onPianoCreate(PianoFragmentActivity activity);

    public abstract void onPianoResume(PianoFragmentActivity activity);

    public abstract void onPianoPause(PianoFragmentActivity activity);

    public abstract void onPianoDestroy(PianoFragmentActivity activity);

    // Get the current UI state flow for observation
    public Flow<UiState> getState() {
        // Each call builds a fresh flow holding ResumeWithDelay(0), so collectors from separate
        // calls share no state and nothing else is ever emitted by this default.
        return (Flow<UiState>) StateFlowKt.MutableStateFlow((UiState) new UiState.ResumeWithDelay(0L));
    }

    /**
     * Static, so subclasses cannot override it; it only rejects a null activity.
     */
    public static void onActivityCreated(Activity endpoint) {
        Intrinsics.checkNotNullParameter((Object) endpoint, "");
    }

    public static void onActivityDestroyed(Activity endpoint) {
        Intrinsics.checkNotNullParameter((Object) endpoint, "");
    }

    /**
     * Does nothing beyond the null check unless overridden.
     */
    public void onActivityStarted(Activity activity)
    { Intrinsics.checkNotNullParameter((Object) activity, ""); }

    public abstract void onActivityStopped(Activity activity);

    public void onFragmentAttached(FragmentActivity fragment, MenuOption menuOption)
    { Intrinsics.checkNotNullParameter((Object) fragment, ""); Intrinsics.checkNotNullParameter((Object) menuOption, ""); }

    // The General settings' privacy policy and user agreement rows (China build only); Lite has none.
    public void openPrivacyPolicy(Activity activity)
    { Intrinsics.checkNotNullParameter((Object) activity, ""); }

    public void openUserAgreement(Activity activity)
    { Intrinsics.checkNotNullParameter((Object) activity, ""); }
}
