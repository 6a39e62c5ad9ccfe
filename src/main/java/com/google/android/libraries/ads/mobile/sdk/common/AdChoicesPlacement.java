package com.google.android.libraries.ads.mobile.sdk.common;

import kotlin.enums.EnumEntriesKt;

/**
 * Pre-defined position of the AdChoices icon within a native ad.
 */
public enum AdChoicesPlacement {
    /**
     * On the top-left corner of an ad.
     */
    TOP_LEFT(0),

    /**
     * On the top-right corner of an ad.
     */
    TOP_RIGHT(1),

    /**
     * On the bottom-right corner of an ad.
     */
    BOTTOM_RIGHT(2),

    /**
     * On the bottom-left corner of an ad.
     */
    BOTTOM_LEFT(3);

    private final int value;

    static {
        EnumEntriesKt.enumEntries(values());
    }

    /**
     * Here value matches declaration order, but callers should read getValue rather than
     * ordinal().
     */
    private AdChoicesPlacement(int value) {
        this.value = value;
    }

    /**
     * Gets the constant's value.
     */
    public int getValue() {
        return value;
    }
}
