// Stand-in for the Google Mobile Ads SDK (next-gen) entry point, as obnotix.android.shared.admob calls it:
// a(context, config, listener) initialises. The SDK is not served by any registry; this one has no ad
// network and reports the initialisation complete at once.
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.b.b_2;
import com.google.android.libraries.ads.mobile.sdk.b.c_2;

import dramerex.vb1;

public final class a_2 {
    private a_2() {}

    public static void a(Context context, b_2 config, c_2 listener) {
        listener.a(new vb1(config.getApplicationId()));
    }
}
