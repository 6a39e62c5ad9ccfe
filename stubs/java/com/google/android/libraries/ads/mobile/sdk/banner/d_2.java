// Stand-in for the Google Mobile Ads SDK's banner preloader, keyed by preload id: a(id, config, callback)
// starts, c(id) tells whether an ad is ready, a(id) takes it, b(id) ends the preload. There is no ad
// network behind it: every preload answers no fill, so no ad ever becomes available.
package com.google.android.libraries.ads.mobile.sdk.banner;

import java.util.HashMap;
import java.util.Map;

import com.google.android.libraries.ads.mobile.sdk.common.q;
import com.google.android.libraries.ads.mobile.sdk.common.v;
import com.google.android.libraries.ads.mobile.sdk.common.w;

public final class d_2 {
    private static final Map<String, w> preloads = new HashMap<>();

    private d_2() {}

    public static synchronized boolean a(String preloadId, w config, v callback) {
        preloads.put(preloadId, config);
        callback.a(preloadId, new q(q.a_2.NO_FILL, "No fill.", null));
        return true;
    }

    public static synchronized boolean c(String preloadId) {
        return false;
    }

    public static synchronized b_2 a(String preloadId) {
        return null;
    }

    public static synchronized void b(String preloadId) {
        preloads.remove(preloadId);
    }
}
