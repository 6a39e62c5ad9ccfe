// Stand-in for Amplify's rating-prompt tracker (com.github.stkent:amplify, not served by the
// registry): only the members the app calls. The app never sets up a shared instance.
package com.github.stkent.amplify.tracking;

public final class Amplify {
    private static Amplify sharedInstance = null;

    private int installTimeCooldownDays;
    private int lastUpdateTimeCooldownDays;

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
}
