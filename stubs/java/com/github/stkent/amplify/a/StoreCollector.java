// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens the app's page in a store through its link prefix. */
abstract class StoreCollector implements c_2 {
    private final String linkPrefix;

    StoreCollector(String linkPrefix) {
        this.linkPrefix = linkPrefix;
    }

    @Override
    public boolean a(Activity activity, com.github.stkent.amplify.d_2 feedbackManager, com.github.stkent.amplify.f feedbackConfig, com.github.stkent.amplify.e barrier) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkPrefix + activity.getPackageName())));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
