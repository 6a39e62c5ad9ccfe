/*
 * Gson type token that captures List<String> through its generic superclass.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class NoFillUrlsTypeToken extends TypeToken<List<String>> {

}
