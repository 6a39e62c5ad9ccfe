package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.reflect.TypeToken;
import java.util.Map;

/**
 * Subclass capturing Map of String to String as a Gson TypeToken for lookup.
 */
public final class StringMapToken extends TypeToken<Map<String, String>> {}
