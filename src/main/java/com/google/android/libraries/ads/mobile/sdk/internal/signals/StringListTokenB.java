package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.reflect.TypeToken;
import java.util.List;

/**
 * Captures the same List of String type as StringListToken, as a distinct class.
 */
public final class StringListTokenB extends TypeToken<List<String>> {}
