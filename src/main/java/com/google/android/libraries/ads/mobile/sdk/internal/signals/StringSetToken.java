package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.reflect.TypeToken;
import java.util.Set;

/**
 * Subclass capturing Set of String as a Gson TypeToken for adapter lookup.
 */
public final class StringSetToken extends TypeToken<Set<String>> {}
