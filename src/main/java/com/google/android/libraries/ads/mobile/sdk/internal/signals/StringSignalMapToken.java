package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.reflect.TypeToken;
import java.util.Map;

/**
 * Subclass capturing Map of String to AdapterVersionData as a Gson TypeToken.
 */
public final class StringSignalMapToken extends TypeToken<Map<String, AdapterVersionData>> {}
