/*
 * Final subclass whose protected constructor passes null for all eleven superclass constructor
 * arguments.
 */
package com.google.android.libraries.ads.mobile.sdk.c;

import com.google.android.libraries.ads.mobile.sdk.f.b_2;

public final class SdkStateBase extends b_2 {
    protected SdkStateBase() {
        super(null, null, null, null, null, null, null, null, null, null, null);
    }

}
