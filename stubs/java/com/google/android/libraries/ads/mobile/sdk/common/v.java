// Stand-in for the Google Mobile Ads SDK's preload callback: failed, available, exhausted.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface v {
    void a(String preloadId, q error);

    void a(String preloadId, y responseInfo);

    void a(String preloadId);
}
