/*
 * Holds a native ad's headline and image list, both required non-null; the list reference is
 * stored without copying.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NativeAdAssets {
    private final List images;

    private final String headline;

    public NativeAdAssets(String headline, List<NativeImage> images) {
        Intrinsics.checkNotNullParameter(headline, "");
        Intrinsics.checkNotNullParameter(images, "");

        this.headline = headline;
        this.images = images;
    }
}
