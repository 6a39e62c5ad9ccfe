// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.a;

/** Rating in Google Play. */
public class b_2 extends StoreCollector {
    public b_2() {
        super("market://details?id=");
    }
}
