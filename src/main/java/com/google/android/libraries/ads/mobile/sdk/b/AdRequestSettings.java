/*
 * Settings for an ad request, holding an ad unit ID, a targeting object and an extras Bundle.
 * Builder requires a non-null ad unit ID, starts with an empty Bundle and a default targeting
 * object from x.a_2().a(), and build() passes those three values to the public constructor. That
 * constructor fixes isTestMode and isDebug to false, so both getters always return false.
 */
package com.google.android.libraries.ads.mobile.sdk.b;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.libraries.ads.mobile.sdk.common.x;

public final class AdRequestSettings {

    private final String adUnitId;
    private final boolean isTestMode;
    private final boolean isDebug;
    private final x targeting;

    private final Bundle extras;

    static {
        // Runs once at class load and discards the Companion it creates.
        new Companion();
    }

    public AdRequestSettings(String adUnitId, x targeting, Bundle extras) {
        this.adUnitId = adUnitId;
        this.isTestMode = false;
        this.isDebug = false;

        this.targeting = targeting;
        this.extras = extras;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public boolean isTestMode() {
        return this.isTestMode;
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public x getTargeting() {
        return this.targeting;
    }

    public static final class Builder {

        private final String adUnitId;
        private boolean isTestMode;
        private boolean isDebug;
        private x targeting;

        private Bundle extras;

        public Builder(String adUnitId) {
            Intrinsics.checkNotNullParameter(adUnitId, "");

            this.adUnitId = adUnitId;
            this.extras = new Bundle();
            this.targeting = new x.a_2().a();
        }

        public AdRequestSettings build() {
            return new AdRequestSettings(adUnitId, targeting, extras);
        }
    }

    public static final class Companion {

        private Companion() {}
    }

}
