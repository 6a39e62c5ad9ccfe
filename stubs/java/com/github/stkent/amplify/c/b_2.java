// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.c;

/** What the user did in the prompt. */
public enum b_2 implements com.github.stkent.amplify.c.a.d_2 {
    USER_INDICATED_POSITIVE_OPINION,
    USER_INDICATED_CRITICAL_OPINION,
    USER_GAVE_POSITIVE_FEEDBACK,
    USER_GAVE_CRITICAL_FEEDBACK,
    USER_DECLINED_POSITIVE_FEEDBACK,
    USER_DECLINED_CRITICAL_FEEDBACK
}
