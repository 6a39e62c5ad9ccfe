package com.google.android.libraries.ads.mobile.sdk.common;

/**
 * A handle to an ad; destroy releases it.
 */
public interface AdHandle {

    void destroy();

    /** Returns the response info. */
    y getResponseInfo();
}
