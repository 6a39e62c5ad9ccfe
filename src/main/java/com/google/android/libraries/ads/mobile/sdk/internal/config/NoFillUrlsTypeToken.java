package com.google.android.libraries.ads.mobile.sdk.internal.config;

import java.util.List;

/**
 * The subclass keeps List<String> as its superclass type argument; write and read each create a
 * fresh instance.
 */
public final class NoFillUrlsTypeToken extends com.google.c.c.a_2<List<String>> {

}
