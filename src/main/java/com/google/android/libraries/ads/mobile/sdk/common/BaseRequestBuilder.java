/*
 * Request builder base that requires a non-null ad unit ID, checked after RequestBuilder has
 * already stored it.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder<T>>
    extends RequestBuilder<T> {
  public BaseRequestBuilder(String adUnitId) {
    super(adUnitId);
    Intrinsics.checkNotNullParameter(adUnitId, "");
  }
}
