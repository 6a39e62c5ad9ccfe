package com.google.android.libraries.ads.mobile.sdk.internal.config;

import java.util.List;

/**
 * The subclass keeps List<String> as its superclass type argument, readable at run time.
 */
public final class StringListTokenTwo extends com.google.c.c.a_2<List<String>> {

}
