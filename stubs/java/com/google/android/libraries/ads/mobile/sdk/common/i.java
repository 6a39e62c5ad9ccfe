// Stand-in for the Google Mobile Ads SDK's paid-event value: a() precision, b() micros, c() currency.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class i {
    private final u precision;
    private final long valueMicros;
    private final String currencyCode;

    public i(u precision, long valueMicros, String currencyCode) {
        this.precision = precision;
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public u a() {
        return precision;
    }

    public long b() {
        return valueMicros;
    }

    public String c() {
        return currencyCode;
    }
}
