package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import dramerex.ServiceMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass capturing List of ServiceMessage as a Gson TypeToken, keeping the element type for
 * adapter lookup.
 */
public final class ServiceMessageListToken extends TypeToken<List<ServiceMessage>> {}
