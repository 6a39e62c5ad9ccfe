package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.reflect.TypeToken;
import java.util.List;

/**
 * Subclass capturing List of String as a Gson TypeToken for adapter lookup.
 */
public final class StringListToken extends TypeToken<List<String>> {}
