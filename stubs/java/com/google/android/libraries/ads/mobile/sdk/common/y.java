// Stand-in for the Google Mobile Ads SDK's response info: c() the ad source that served the ad
// (a_2.e() its name), null when none did.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class y {
    private final a_2 loadedSource;

    public y(a_2 loadedSource) {
        this.loadedSource = loadedSource;
    }

    public a_2 c() {
        return loadedSource;
    }

    public String toString() {
        return "ResponseInfo(source=" + loadedSource + ")";
    }

    public static final class a_2 {
        private final String name;

        public a_2(String name) {
            this.name = name;
        }

        public String e() {
            return name;
        }

        public String toString() {
            return name;
        }
    }
}
