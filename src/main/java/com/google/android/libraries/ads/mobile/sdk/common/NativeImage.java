/*
 * Describes one native ad image by an optional Drawable, a required Uri and a scale factor; only
 * the Uri is null-checked, so drawable may be null.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class NativeImage {

    private final Drawable drawable;

    private final Uri uri;

    private final double scale;

    public NativeImage(
        Drawable drawable,
        Uri uri,
        double scale
    ) {
        Intrinsics.checkNotNullParameter(uri, "");

        this.drawable = drawable;
        this.uri = uri;
        this.scale = scale;
    }
}
