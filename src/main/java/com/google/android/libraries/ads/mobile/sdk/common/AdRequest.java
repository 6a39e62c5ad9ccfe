/*
 * Concrete ad request that keeps the ad unit ID in its own field as well and stores everything
 * else in AdRequestBase. Builder inherits the fluent setters from RequestBuilder and supplies
 * itself through self(). Its build() copies the collected builder state into a new AdRequest.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.Set;

/** An ad request. */
public class AdRequest extends AdRequestBase {
  private final String adUnitId;

  @Override
  public final String getAdUnitId() {
    return this.adUnitId;
  }

  protected AdRequest(
      String adUnitId,
      Set<String> set0,
      String url,
      Map<String, String> map0,
      Bundle param4,
      Set<String> set1,
      Set<String> set2,
      Map<String, Bundle> map1,
      String rAgent,
      String sessionId,
      long requestTime
  ) {
    super(
            adUnitId,
            set0,
            url,
            map0,
            param4,
            set1,
            set2,
            map1,
            rAgent,
            sessionId,
            requestTime
    );
    // adUnitId is checked here, while the other checks repeat those already done in the superclass
    // constructor; contentUrl, requestAgent and sessionId are not checked and may be null.
    Intrinsics.checkNotNullParameter(adUnitId, "");
    Intrinsics.checkNotNullParameter(set0, "");
    Intrinsics.checkNotNullParameter(map0, "");
    Intrinsics.checkNotNullParameter(param4, "");
    Intrinsics.checkNotNullParameter(set1, "");
    Intrinsics.checkNotNullParameter(set2, "");
    Intrinsics.checkNotNullParameter(map1, "");

    this.adUnitId = adUnitId;
  }

  public static final class Builder extends BaseRequestBuilder<Builder> {

    @Override
    public final Builder self() {
      return this;
    }

    public Builder(String input) {
      super(input);
      Intrinsics.checkNotNullParameter(input, "");
    }

    public AdRequest build() {
      String adUnitId = this.getAdUnitId();
      // Rejects a null ad unit ID with IllegalArgumentException before the constructor's own null
      // check would run.
      if (adUnitId == null) {
          throw new IllegalArgumentException("Ad unit ID cannot be null.".toString());
      }
      // The keyword, targeting, device ID, neighboring URL and adapter-extras collections are
      // passed by reference, so builder calls made after build() also change this request.
      return new AdRequest(
          adUnitId,
          this.getKeywords(),
          this.getContentUrl(),
          this.getCustomTargeting(),
          this.getExtras(),
          this.getTestDeviceIds(),
          this.getNeighboringContentUrls(),
          getAdapterExtras(),
          this.getRequestAgent(),
          this.getSessionId(),
          this.getRequestTimeMillis()
      );
    }
  }
}
