// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.c.a;

/** Listens to the prompt's events. */
public interface f {
    void a(d_2 event);
}
