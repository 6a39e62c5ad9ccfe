// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.c;

/** What the prompt view did. */
public enum c_2 implements com.github.stkent.amplify.c.a.d_2 {
    PROMPT_SHOWN,
    PROMPT_DISMISSED
}
