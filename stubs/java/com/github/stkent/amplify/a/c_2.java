// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.a;

import android.app.Activity;

/** A feedback collector: answers true when it took the user somewhere to give feedback. */
public interface c_2 {
    boolean a(Activity activity, com.github.stkent.amplify.d_2 feedbackManager, com.github.stkent.amplify.f feedbackConfig, com.github.stkent.amplify.e barrier);
}
