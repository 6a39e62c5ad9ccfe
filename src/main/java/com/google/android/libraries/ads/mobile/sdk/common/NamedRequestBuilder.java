/*
 * Request builder keyed by a required name instead of an ad unit ID: it passes null as the ad unit
 * ID to RequestBuilder and exposes the name to subclasses.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public abstract class NamedRequestBuilder<T extends NamedRequestBuilder<T>> extends RequestBuilder<T> {
    private final String name;

    public NamedRequestBuilder(String name) {
        super(null);
        Intrinsics.checkNotNullParameter(name, "");
        this.name = name;
    }

    protected final String getName() {
        return this.name;
    }
}
