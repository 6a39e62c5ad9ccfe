// Stand-in for the Google Mobile Ads SDK's banner event callback: a() impression, b() click, a(value) paid.
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.i;

public interface c_2 {
    void a();

    void b();

    void a(i adValue);
}
