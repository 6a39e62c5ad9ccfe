// Stand-in for the Google Mobile Ads SDK's ad request (base of the banner request banner.f).
package com.google.android.libraries.ads.mobile.sdk.common;

public class g {
    private final String adUnitId;

    protected g(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
