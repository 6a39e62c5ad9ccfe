// Stand-in for the Google Mobile Ads SDK's banner ad size: a() width and b() height in dp.
package com.google.android.libraries.ads.mobile.sdk.banner;

public final class a_2 {
    public static final a_2 a = new a_2(320, 50);
    public static final a_2 b_4 = new a_2(468, 60);
    public static final a_2 c = new a_2(728, 90);

    private final int width;
    private final int height;

    public a_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    public String toString() {
        return width + "x" + height;
    }
}
