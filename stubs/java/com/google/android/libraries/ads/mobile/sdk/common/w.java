// Stand-in for the Google Mobile Ads SDK's preload configuration: a request and a buffer size.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class w {
    private final g request;
    private final int bufferSize;

    public w(g request, int bufferSize) {
        this.request = request;
        this.bufferSize = bufferSize;
    }

    public g getRequest() {
        return request;
    }
}
