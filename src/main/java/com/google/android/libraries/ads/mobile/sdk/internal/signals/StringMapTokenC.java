package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.reflect.TypeToken;
import java.util.Map;

/**
 * Captures the same Map of String to String type as StringMapToken, separately.
 */
public final class StringMapTokenC extends TypeToken<Map<String, String>> {}
