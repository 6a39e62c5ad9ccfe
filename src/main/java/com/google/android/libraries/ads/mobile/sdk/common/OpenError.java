/*
 * Error carrying a required OpenErrorCode and message, declared with OpenErrorCode as the type
 * argument of k. OpenErrorCode gives each failure a fixed integer from 0 to 3 that matches its
 * declaration order.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.enums.EnumEntriesKt;

public final class OpenError extends k<OpenError.OpenErrorCode> {
  private final String message;

  public enum OpenErrorCode {
    INTERNAL_ERROR(0),
    FAILED_TO_LOAD(1),
    NOT_IN_TEST_MODE(2),
    ALREADY_OPEN(3);
    private final int value;

    static {
      EnumEntriesKt.enumEntries(values());
    }

    /** Gets the constant's value. **/
    public int getValue() {
      return value;
    }

    private OpenErrorCode(int value) {
      this.value = value;
    }
  }

  private final OpenErrorCode code;

  public OpenError(OpenErrorCode input, String input2) {
    super();
    // Both arguments are required; a null code or message fails here before either field is set.
    Intrinsics.checkNotNullParameter(input, "");
    Intrinsics.checkNotNullParameter(input2, "");

    this.code = input;
    this.message = input2;
  }

  public String getMessage() {
    return this.message;
  }
}
