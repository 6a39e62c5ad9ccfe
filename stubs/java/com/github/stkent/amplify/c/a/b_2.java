// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.c.a;

/** A rule about the environment that must hold before prompting. */
public interface b_2 {
    boolean a();
}
