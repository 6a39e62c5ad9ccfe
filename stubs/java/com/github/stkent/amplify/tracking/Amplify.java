// Stand-in for Amplify's rating-prompt tracker (com.github.stkent:amplify, not served by the
// registry): only the members the app calls. The app's start sets up the shared instance.
package com.github.stkent.amplify.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.github.stkent.amplify.a.c_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Also the feedback manager and the app that collectors are handed. */
public final class Amplify implements com.github.stkent.amplify.d_2, com.github.stkent.amplify.e {
    private static Amplify sharedInstance = null;

    private final Application app;
    private List<c_2> positiveFeedbackCollectors;
    private List<c_2> criticalFeedbackCollectors;
    private int installTimeCooldownDays;
    private int lastUpdateTimeCooldownDays;

    private Amplify(Application app) {
        this.app = app;
    }

    /** Sets up the app's shared instance, with no collectors and no cooldowns yet. */
    public static Amplify initSharedInstance(Application app) {
        sharedInstance = new Amplify(app);
        return sharedInstance;
    }

    /** The instance set up for the app, null while there is none. */
    public static Amplify getSharedInstance() {
        return sharedInstance;
    }

    public Amplify setPositiveFeedbackCollectors(List<c_2> collectors) {
        positiveFeedbackCollectors = collectors;
        return this;
    }

    public Amplify setCriticalFeedbackCollectors(List<c_2> collectors) {
        criticalFeedbackCollectors = collectors;
        return this;
    }

    public Amplify setInstallTimeCooldownDays(int days) {
        installTimeCooldownDays = days;
        return this;
    }

    public Amplify setLastUpdateTimeCooldownDays(int days) {
        lastUpdateTimeCooldownDays = days;
        return this;
    }

    /** True once both cooldowns have passed since the app's install and its last update. */
    public boolean shouldPrompt() throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        long now = System.currentTimeMillis();
        return now - info.firstInstallTime >= TimeUnit.DAYS.toMillis(installTimeCooldownDays)
                && now - info.lastUpdateTime >= TimeUnit.DAYS.toMillis(lastUpdateTimeCooldownDays);
    }

    /** Shows the prompt view once the cooldowns have passed. */
    public void promptIfReady(com.github.stkent.amplify.prompt.DefaultLayoutPromptView promptView) throws PackageManager.NameNotFoundException {
        if (shouldPrompt()) {
            promptView.show(this);
        }
    }

    /** Hands the user's opinion to its collectors in turn until one takes the user somewhere; true when one did. */
    public boolean collectFeedback(Activity activity, boolean positive) {
        for (c_2 collector : positive ? positiveFeedbackCollectors : criticalFeedbackCollectors) {
            if (collector.a(activity, this, new com.github.stkent.amplify.f(activity), this)) {
                return true;
            }
        }
        return false;
    }
}
