package com.google.android.libraries.ads.mobile.sdk.common;

import b.h.b.t;

/**
 * Every method has a default body, so implementers override only the events they handle.
 */
public interface AdEventCallback {
    default void onAdapterLoaded(AdapterLoadEvent adapterLoadEvent) {
        t.d(adapterLoadEvent, "");
    }

    default void onAdShown() {}

    default void onAdFailedToShow(FullScreenError fullScreenError) {
        t.d(fullScreenError, "");
    }

    default void onAdDismissed() {}
}
