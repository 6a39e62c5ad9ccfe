/*
 * Ad lifecycle listener whose default methods all do nothing, except that the two taking an
 * argument reject null, so implementers override only the events they need.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import kotlin.jvm.internal.Intrinsics;

public interface AdEventCallback {
    default void onAdapterLoaded(AdapterLoadEvent adapterLoadEvent) {
        Intrinsics.checkNotNullParameter(adapterLoadEvent, "");
    }

    default void onAdShown() {}

    default void onAdFailedToShow(FullScreenError fullScreenError) {
        Intrinsics.checkNotNullParameter(fullScreenError, "");
    }

    default void onAdDismissed() {}
}
