// Stand-in for the Google Mobile Ads SDK's banner view: a(ad, activity) shows a loaded ad, a() destroys.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private b_2 ad;

    public AdView(Context context) {
        super(context);
    }

    public void a(b_2 ad, Activity activity) {
        this.ad = ad;
    }

    public void a() {
        ad = null;
        removeAllViews();
    }
}
