/*
 * Base holder for every ad request field. The constructor checks the collection and Bundle
 * arguments for null and stores all eleven values as given, and the getters return them without
 * copying. getExtras(Class) picks the Bundle a mediation adapter receives: the AdMob adapter gets
 * the shared extras Bundle, and any other adapter gets the entry in adapterExtras keyed by its
 * class name.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;
import com.google.android.gms.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.Map;
import java.util.Set;

@KeepForSdk
public abstract class AdRequestBase {
  /**
   * adUnitId, contentUrl, requestAgent and sessionId are not null-checked in the constructor and
   * may hold null.
   */
  private final String adUnitId;
  private final Set keywords;
  private final String contentUrl;
  private final Map customTargeting;
  private final Bundle extras;
  private final Set testDeviceIds;
  private final Set neighboringContentUrls;
  private final Map adapterExtras;
  private final String requestAgent;
  private final String sessionId;
  private final long requestTimeMillis;

  public final Bundle getExtras(Class<? extends MediationExtrasReceiver> adapter) {
    Intrinsics.checkNotNullParameter(adapter, "");
    // Example: passing AdMobAdapter.class returns the same Bundle as getExtras(); passing another
    // adapter class looks up its fully qualified name in adapterExtras and returns null when no
    // entry was stored.
    if (Intrinsics.areEqual(adapter, AdMobAdapter.class)) {
      return extras;
    }
    return (Bundle) adapterExtras.get(adapter.getName());
  }

  public String getAdUnitId() {
    return this.adUnitId;
  }

  public final Set<String> getKeywords() {
    return this.keywords;
  }

  public final String getContentUrl() {
    return this.contentUrl;
  }

  public final Map<String, String> getCustomTargeting() {
    return this.customTargeting;
  }

  public final Bundle getExtras() {
    return this.extras;
  }

  public final Set<String> getTestDeviceIds() {
    return this.testDeviceIds;
  }

  public final Set<String> getNeighboringContentUrls() {
    return this.neighboringContentUrls;
  }

  public final String getRequestAgent() {
    return this.requestAgent;
  }

  public final String getSessionId() {
    return this.sessionId;
  }

  public final long getRequestTimeMillis() {
    return this.requestTimeMillis;
  }

  public final Map<String, Bundle> getAdapterExtras() {
    return this.adapterExtras;
  }

  protected AdRequestBase(
      String adUnitId,
      Set keywordsIn,
      String contentUrlIn,
      Map customTargetingIn,
      Bundle extrasIn,
      Set testDeviceIdsIn,
      Set neighboringUrlsIn,
      Map adapterExtrasIn,
      String requestAgentStr,
      String sessId,
      long requestTime
  ) {
    // The raw Set and Map parameters are stored without copying, so whoever passed them can still
    // mutate the request's contents.
    Intrinsics.checkNotNullParameter(keywordsIn, "");
    Intrinsics.checkNotNullParameter(customTargetingIn, "");
    Intrinsics.checkNotNullParameter(extrasIn, "");
    Intrinsics.checkNotNullParameter(testDeviceIdsIn, "");
    Intrinsics.checkNotNullParameter(neighboringUrlsIn, "");
    Intrinsics.checkNotNullParameter(adapterExtrasIn, "");

    this.adUnitId = adUnitId;
    this.keywords = keywordsIn;
    this.contentUrl = contentUrlIn;
    this.customTargeting = customTargetingIn;
    this.extras = extrasIn;
    this.testDeviceIds = testDeviceIdsIn;
    this.neighboringContentUrls = neighboringUrlsIn;
    this.adapterExtras = adapterExtrasIn;
    this.requestAgent = requestAgentStr;
    this.sessionId = sessId;
    this.requestTimeMillis = requestTime;
  }
}
