// Stand-in for the Google Mobile Ads SDK's initialisation-complete listener.
package com.google.android.libraries.ads.mobile.sdk.b;

import dramerex.vb1;

public interface c_2 {
    void a(vb1 status);
}
