// Stand-in for the Google Mobile Ads SDK's ad value precision.
package com.google.android.libraries.ads.mobile.sdk.common;

public enum u {
    UNKNOWN,
    ESTIMATED,
    PUBLISHER_PROVIDED,
    PRECISE
}
