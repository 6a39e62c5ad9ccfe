// Stand-in for the Google Mobile Ads SDK's load error: a() the error code, b() the message.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class q {
    private final a_2 code;
    private final String message;
    private final y responseInfo;

    public q(a_2 code, String message, y responseInfo) {
        this.code = code;
        this.message = message;
        this.responseInfo = responseInfo;
    }

    public a_2 a() {
        return code;
    }

    public String b() {
        return message;
    }

    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ", responseInfo=" + responseInfo + ")";
    }

    public enum a_2 {
        INTERNAL_ERROR,
        INVALID_REQUEST,
        NETWORK_ERROR,
        NO_FILL,
        CANCELLED,
        TIMEOUT,
        NOT_FOUND,
        APP_ID_MISSING,
        REQUEST_ID_MISMATCH,
        INVALID_AD_RESPONSE,
        AD_RESPONSE_ALREADY_USED
    }
}
