// Stand-in for Amplify's rating-prompt tracker (com.github.stkent:amplify, not served by the
// registry): only the members the app calls. The app never sets up a shared instance.
package com.github.stkent.amplify.tracking;

public final class Amplify {
    private static Amplify sharedInstance = null;

    private int installTimeCooldownDays;
    private int lastUpdateTimeCooldownDays;
    private final long createdAt = System.currentTimeMillis();

    /** The instance set up for the app, null while there is none. */
    public static Amplify getSharedInstance() {
        return sharedInstance;
    }

    public Amplify setInstallTimeCooldownDays(int days) {
        installTimeCooldownDays = days;
        return this;
    }

    public Amplify setLastUpdateTimeCooldownDays(int days) {
        lastUpdateTimeCooldownDays = days;
        return this;
    }

    /** True once the install cooldown has passed since this instance was set up. */
    public boolean shouldPrompt() {
        return System.currentTimeMillis() - createdAt >= installTimeCooldownDays * 24L * 60 * 60 * 1000;
    }

    /** Shows the prompt view once the cooldown has passed. */
    public void promptIfReady(com.github.stkent.amplify.prompt.DefaultLayoutPromptView promptView) {
        if (shouldPrompt()) {
            promptView.setVisibility(android.view.View.VISIBLE);
        }
    }
}
