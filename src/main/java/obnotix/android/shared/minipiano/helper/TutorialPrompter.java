/*
 * Runs a six-step tutorial of tap-target prompts over the piano activity. Each showNextStep call
 * increments currentStep and shows the prompt for that index. A prompt's state listener calls
 * showNextStep again once that prompt is dismissed, so the steps chain one after another. Index 6
 * matches no case, which ends the tour. restart(true) resets the counter to -1 and starts again
 * from step 0, and InstallInfo separately reports whether the installed package has never been
 * updated.
 */
package obnotix.android.shared.minipiano.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import obnotix.android.shared.minipiano.preferences.AppPreferences;

/**
 * Delivers step-by-step instructions on how to use the piano.
 */
public final class TutorialPrompter implements KoinComponent {

    private final PianoFragmentActivity activity;
    private final obnotix.android.shared.minipiano.preferences.AppPreferences preferences;

    /**
     * Holds no state, because isFreshInstall is static and can be called on the class directly.
     */
    public static final InstallInfo installInfo = new InstallInfo();

    /**
     * Index of the prompt last shown, where -1 means none, so the first increment lands on step 0.
     */
    private int currentStep;

    public TutorialPrompter(final PianoFragmentActivity activity,
                            final AppPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
        this.currentStep = -1;
    }

    /**
     * Supplies the Koin container through KoinComponent's DefaultImpls, since a Java class does
     * not inherit the Kotlin interface's default method body.
     */
    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Does nothing when the flag is false; when it is true, the counter is reset so the following
     * showNextStep shows step 0.
     */
    public final void restart(final boolean restart) {
        if (restart) {
            this.currentStep = -1;
            this.showNextStep();
        }
    }

    /**
     * Values above 5 fall through the switch without showing anything, so the counter keeps rising
     * while the tour stays finished.
     */
    private void showNextStep() {
        int newStep;
        newStep = this.currentStep + 1;
        currentStep = newStep;
        switch (newStep) {
            case 0:
                this.showStepOne();
                break;

            case 1:
                this.showStepTwo();
                break;

            case 2:
                this.showStepThree();
                break;

            case 3:
                this.showStepFour();
                break;

            case 4:
                this.showStepFive();
                break;

            case 5:
                this.showStepSix();
                break;

        }
    }

    /**
     * Any exception while building or showing the prompt is ignored. Because no prompt appears, no
     * dismissal ever calls showNextStep, and the tour stops at that step.
     */
    private void showPrompt(final int focalPoint, final String title, final String message) {
        try {
            MaterialTapTargetPrompt.Builder builder =
                    new MaterialTapTargetPrompt.Builder((Activity) this.activity)
                            .setTarget(focalPoint)
                            .setPrimaryText(title)
                            .setSecondaryText(message)
                            .setPrimaryTextColour(this.activity.getResources().getColor(R.color.k))
                            .setSecondaryTextColour(this.activity.getResources().getColor(R.color.j))
                            .setFocalColour(this.activity.getResources().getColor(R.color.l));
            // same colour with its alpha set to 0x96
            int promptColor = this.activity.getResources().getColor(R.color.l);
            // Each masked byte is shifted back into place, keeping the low 24 RGB bits, and the
            // alpha is ORed into the top byte; for example, 0xFF123456 becomes 0x96123456.
            builder.setBackgroundColour(
                            promptColor & 0xFF
                                    | (promptColor >> 8 & 0xFF) << 8
                                    | (promptColor >> 16 & 0xFF) << 16
                                    | 0x96000000
                    )
                    .setPromptStateChangeListener((prompt, state) -> onPromptStateChanged(this, prompt, state))
                    .show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Receives each state change of the current prompt and is static, so the owning prompter is
     * passed in explicitly by the lambda.
     */
    private static void onPromptStateChanged(
            final TutorialPrompter tutorialPrompter, MaterialTapTargetPrompt prompt, int state
    ) {
        // Only state 6 (dismissed) advances the tutorial. State 3 (focal pressed) dismisses the
        // prompt, and all other states are ignored.
        switch (state) {
            case 3:
                prompt.dismiss();
                break;

            case 6:
                tutorialPrompter.showNextStep();
                break;
        }
    }

    /**
     * Each step method targets a fixed view id and reads its title and message strings from the
     * activity at the moment the step is shown.
     */
    private void showStepOne() {
        showPrompt(
                R.id.aQ, this.activity.getString(R.string.hg),
                this.activity.getString(R.string.hf)
        );
    }

    private void showStepTwo() {
        showPrompt(
                R.id.aV, this.activity.getString(R.string.hr),
                this.activity.getString(R.string.hq)
        );
    }

    private void showStepThree() {
        showPrompt(
                R.id.cE, this.activity.getString(R.string.hi),
                this.activity.getString(R.string.hh)
        );
    }

    /**
     * Joins two strings with a blank line between them to build the one secondary message this
     * step shows.
     */
    private void showStepFour() {
        String message = this.activity.getString(R.string.hj)
                + "\n\n" + this.activity.getString(R.string.hk);
        showPrompt(
                R.id.am,
                this.activity.getString(R.string.hl), message
        );
    }

    private void showStepFive() {
        showPrompt(
                R.id.aU,
                this.activity.getString(R.string.hn),
                this.activity.getString(R.string.hm)
        );
    }

    /**
     * Final step; dismissing it raises the counter to 6, which shows nothing further.
     */
    private void showStepSix() {
        showPrompt(
                R.id.av,
                this.activity.getString(R.string.hp),
                this.activity.getString(R.string.ho)
        );
    }

    /**
     * The private constructor leaves the shared installInfo field as the only instance.
     */
    public static final class InstallInfo {

        private InstallInfo() {
        }

        /**
         * True when the app has not been updated since it was installed.
         */
        public static boolean isFreshInstall(final Context context) {
            boolean freshInstall;
            try {
                long installTime = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0
                ).firstInstallTime;
                long updateTime = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0
                ).lastUpdateTime;
                // Equal first-install and last-update times mean the package has not been updated
                // since it was installed.
                freshInstall = installTime == updateTime;
            } catch (PackageManager.NameNotFoundException ignored) {
                // Assume fresh install when the package info can't be found
                freshInstall = true;
            }
            return freshInstall;
        }
    }
}
