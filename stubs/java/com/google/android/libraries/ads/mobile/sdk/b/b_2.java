// Stand-in for the Google Mobile Ads SDK's initialisation config and its builder (b_2.a_2(appId).a()).
package com.google.android.libraries.ads.mobile.sdk.b;

public final class b_2 {
    private final String applicationId;

    private b_2(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public static final class a_2 {
        private final String applicationId;

        public a_2(String applicationId) {
            this.applicationId = applicationId;
        }

        public b_2 a() {
            return new b_2(applicationId);
        }
    }
}
