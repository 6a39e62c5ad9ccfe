// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.a;

/** Rating in the Amazon Appstore. */
public class a_2 extends StoreCollector {
    public a_2() {
        super("amzn://apps/android?p=");
    }
}
