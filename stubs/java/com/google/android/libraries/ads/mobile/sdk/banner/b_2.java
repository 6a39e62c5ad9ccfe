// Stand-in for the Google Mobile Ads SDK's loaded banner ad: its size, response info and event callback.
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.y;

public final class b_2 {
    private final a_2 adSize;
    private final y responseInfo;
    private c_2 adEventCallback;

    public b_2(a_2 adSize, y responseInfo) {
        this.adSize = adSize;
        this.responseInfo = responseInfo;
    }

    public a_2 getAdSize() {
        return adSize;
    }

    public y getResponseInfo() {
        return responseInfo;
    }

    public c_2 getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(c_2 callback) {
        this.adEventCallback = callback;
    }

    public void destroy() {
        adEventCallback = null;
    }
}
