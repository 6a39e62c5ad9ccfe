package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

/**
 * Captures the same ArrayList of String type as StringArrayListToken, as a distinct class.
 */
public final class StringArrayListTokenB extends TypeToken<ArrayList<String>> {}
