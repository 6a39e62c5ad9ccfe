// Stand-in for the Google Mobile Ads SDK's banner ad request and its builder (f.a_2(adUnitId, sizes).a()).
package com.google.android.libraries.ads.mobile.sdk.banner;

import java.util.List;

import com.google.android.libraries.ads.mobile.sdk.common.g;

public final class f extends g {
    private final List<com.google.android.libraries.ads.mobile.sdk.banner.a_2> adSizes;

    private f(String adUnitId, List<com.google.android.libraries.ads.mobile.sdk.banner.a_2> adSizes) {
        super(adUnitId);
        this.adSizes = adSizes;
    }

    public List<com.google.android.libraries.ads.mobile.sdk.banner.a_2> getAdSizes() {
        return adSizes;
    }

    public static final class a_2 {
        private final String adUnitId;
        private final List<com.google.android.libraries.ads.mobile.sdk.banner.a_2> adSizes;

        public a_2(String adUnitId, List<com.google.android.libraries.ads.mobile.sdk.banner.a_2> adSizes) {
            this.adUnitId = adUnitId;
            this.adSizes = adSizes;
        }

        public f a() {
            return new f(adUnitId, adSizes);
        }
    }
}
