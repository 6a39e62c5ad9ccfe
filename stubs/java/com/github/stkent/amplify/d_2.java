// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify;

/** The prompt's feedback manager, handed to collectors. */
public interface d_2 {
}
