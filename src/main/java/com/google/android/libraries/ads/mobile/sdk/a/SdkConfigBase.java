/*
 * Final subclass whose protected constructor passes null for all eleven superclass constructor
 * arguments.
 */
package com.google.android.libraries.ads.mobile.sdk.a;

import com.google.android.libraries.ads.mobile.sdk.f.b_2;

public final class SdkConfigBase extends b_2 {
    protected SdkConfigBase() {
        super(null, null, null, null, null, null, null, null, null, null, null);
    }

}
