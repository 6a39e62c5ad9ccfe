// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify;

import android.content.Context;
import android.content.pm.PackageManager;

/** What the device offers for rating: a() the Amazon Appstore, b() Google Play. */
public class f {
    private final Context context;

    public f(Context context) {
        this.context = context;
    }

    public boolean a() {
        return isInstalled("com.amazon.venezia");
    }

    public boolean b() {
        return isInstalled("com.android.vending");
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
