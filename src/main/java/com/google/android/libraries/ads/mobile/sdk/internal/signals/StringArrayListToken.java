package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

/**
 * Subclass capturing ArrayList of String as a Gson TypeToken for adapter lookup.
 */
public final class StringArrayListToken extends TypeToken<ArrayList<String>> {}
