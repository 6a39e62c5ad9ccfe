/*
 * Takes the ad unit ID, mediation extras and adapter extras as separate constructor arguments and
 * reads every other field from the given request at build() time. Because the source request is
 * read on each build() call, repeated builds reuse its current collections rather than snapshots.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

// Creates an ad request from the settings of an existing request.
public final class AdRequestFactory {

    private String adUnitId;
    private Bundle extras;
    private Map adapterExtras;
    private AdRequestBase requestBase;

    public AdRequestFactory(String input, Bundle input2,
            Map input3, AdRequestBase input4) {
        Intrinsics.checkNotNullParameter(input, "");
        Intrinsics.checkNotNullParameter(input2, "");
        Intrinsics.checkNotNullParameter(input3, "");
        Intrinsics.checkNotNullParameter(input4, "");
        
        this.adUnitId = input;
        this.extras = input2;
        this.adapterExtras = input3;
        this.requestBase = input4;
    }

    /**
     * All four constructor arguments are non-null, and AdRequestBase already guarantees non-null
     * collections, so the AdRequest constructor's null checks pass.
     */
    public AdRequest build() {
        return new AdRequest(
            this.adUnitId, 
            this.requestBase.getKeywords(), 
            this.requestBase.getContentUrl(), 
            this.requestBase.getCustomTargeting(), 
            this.extras, 
            this.requestBase.getTestDeviceIds(), 
            this.requestBase.getNeighboringContentUrls(), 
            this.adapterExtras, 
            this.requestBase.getRequestAgent(), 
            this.requestBase.getSessionId(), 
            this.requestBase.getRequestTimeMillis()
        );
    }

}
