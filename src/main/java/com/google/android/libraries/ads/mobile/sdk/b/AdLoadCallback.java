/*
 * Single-method callback that receives the loaded ad response object through onResult.
 */
package com.google.android.libraries.ads.mobile.sdk.b;

import dramerex.vb1;

public interface AdLoadCallback {
    void onResult(vb1 adResponse);
}
