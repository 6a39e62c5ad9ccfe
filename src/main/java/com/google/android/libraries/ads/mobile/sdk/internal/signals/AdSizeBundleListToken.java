/*
 * Subclass capturing ArrayList of AdSizeBundle as a Gson TypeToken for adapter lookup.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

public final class AdSizeBundleListToken extends TypeToken<ArrayList<AdSizeBundle>> {}
