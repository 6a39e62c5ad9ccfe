/*
 * Collects ad request fields with fluent setters that each return self(), the subclass instance
 * supplied through the self-type parameter T. Collections are created empty in the constructor and
 * filled in place, while setExtras replaces the extras Bundle. Subclasses read the state through
 * the protected getters to pass it to a request constructor. Keywords and custom targeting keep
 * insertion order, while test device IDs and neighboring URLs are unordered sets. sessionId and
 * requestTimeMillis have no setters here, so they stay null and 0.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Build;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import dramerex.tt0;

@KeepForSdk
public abstract class RequestBuilder<T extends RequestBuilder<T>> {
    /**
     * Not final and may be null, since NamedRequestBuilder passes null here.
     */
    private String adUnitId;
    private final LinkedHashSet keywords;
    private String contentUrl;
    private final LinkedHashMap customTargeting;
    private Bundle extras;
    private final HashSet testDeviceIds;
    private final HashSet neighboringContentUrls;
    private String requestAgent;
    private String sessionId;
    private long requestTimeMillis;
    private final LinkedHashMap adapterExtras;

    protected RequestBuilder(String adUnitId) {
        this.adUnitId = adUnitId;
        this.keywords = new LinkedHashSet<String>();
        this.customTargeting = new LinkedHashMap<String, String>();
        this.extras = new Bundle();
        this.testDeviceIds = new HashSet<String>();
        this.neighboringContentUrls = new HashSet<String>();
        this.adapterExtras = new LinkedHashMap<String, Bundle>();
    }

    protected abstract T self();

    protected final String getAdUnitId() {
        return this.adUnitId;
    }

    protected final LinkedHashSet getKeywords() {
        return this.keywords;
    }

    protected final String getContentUrl() {
        return this.contentUrl;
    }

    protected final LinkedHashMap getCustomTargeting() {
        return this.customTargeting;
    }

    protected final Bundle getExtras() {
        return this.extras;
    }

    protected final HashSet getTestDeviceIds() {
        return this.testDeviceIds;
    }

    protected final HashSet getNeighboringContentUrls() {
        return this.neighboringContentUrls;
    }

    protected final String getRequestAgent() {
        return this.requestAgent;
    }

    protected final String getSessionId() {
        return this.sessionId;
    }

    protected final long getRequestTimeMillis() {
        return this.requestTimeMillis;
    }

    protected final LinkedHashMap getAdapterExtras() {
        return this.adapterExtras;
    }

    /**
     * Replaces the whole extras Bundle rather than merging into it; below API 26 the caller's
     * Bundle is kept by reference, so the caller's later edits still reach this builder.
     */
    public final T setExtras(Bundle input) {
        Intrinsics.checkNotNullParameter(input, "");

        // Bundle#deepCopy is only available from API 26.
        this.extras = Build.VERSION.SDK_INT < 26 ? 
            input : 
            input.deepCopy();
        Intrinsics.checkNotNull(this.extras);

        return self();
    }

    public final T addTestDeviceId(String input) {
        Intrinsics.checkNotNullParameter(input, "");
        
        // Duplicates collapse because the field is a HashSet.
        this.testDeviceIds.add(input);
        return self();
    }

    public final T addCustomTargeting(String input, String input2) {
        Intrinsics.checkNotNullParameter(input, "");
        Intrinsics.checkNotNullParameter(input2, "");

        // put replaces an existing value for the same key, so the last call per key wins while the
        // key keeps its first insertion position.
        this.customTargeting.put(input, input2);
        return self();
    }

    public final T addNeighboringContentUrls(Set<String> input) {
        Intrinsics.checkNotNullParameter(input, "");
        // Replaces rather than appends, so URLs from an earlier call are cleared first. Empty
        // strings are reported through tt0.c and skipped; for example, {"a", ""} leaves only "a".
        this.neighboringContentUrls.clear();
        for (String inputExt : input) {
            if (inputExt.length() == 0) {
                com.google.a.a.l logger = tt0.a;
                tt0.c("Neighboring content URL should not be empty.", null);
                continue;
            }
            this.neighboringContentUrls.add(inputExt);
        }
        return self();
    }

    public final T setContentUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "");
        // Only the empty string is rejected, with IllegalArgumentException; a string of spaces
        // passes.
        if (url.length() <= 0) {
            throw new IllegalArgumentException("Content URL must be non-empty.".toString());
        }

        this.contentUrl = url;
        return self();
    }

    public final T addKeyword(String str) {
        Intrinsics.checkNotNullParameter(str, "");
        // The LinkedHashSet ignores a repeated keyword and keeps its first position.
        this.keywords.add(str);
        return self();
    }

    public final T setRequestAgent(String agentStr) {
        Intrinsics.checkNotNullParameter(agentStr, "");
        this.requestAgent = agentStr;
        return self();
    }
}
