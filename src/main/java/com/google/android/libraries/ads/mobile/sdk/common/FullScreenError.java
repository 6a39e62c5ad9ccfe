/*
 * Error reported when a full-screen ad fails to show, carrying a required code and message and an
 * optional mediation error. It overrides equals, hashCode and toString over those three fields,
 * and toString labels the object FullScreenContentError. FullScreenErrorCode maps each code to a
 * fixed integer.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.enums.EnumEntriesKt;

public final class FullScreenError extends k<FullScreenError.FullScreenErrorCode> {
  private final FullScreenErrorCode code;
  private final String message;
  private final r mediationAdError;

  public FullScreenError(
      FullScreenErrorCode input,
      String input2,
      r input3) {
    super();
    Intrinsics.checkNotNullParameter(input, "");
    Intrinsics.checkNotNullParameter(input2, "");

    this.code = input;
    this.message = input2;
    this.mediationAdError = input3;
  }

  public r getMediationAdError() {
    return this.mediationAdError;
  }

  public FullScreenErrorCode getCode() {
    return this.code;
  }

  @Override
  public int hashCode() {
    // Example: with a null mediationAdError the result is (code.hashCode() * 31 +
    // message.hashCode()) * 31 + 0.
    int hashCode = this.code.hashCode();
    int temp = (hashCode * 31) + (this.message.hashCode());
    temp = (temp * 31) + (this.mediationAdError == null ? 0 : this.mediationAdError.hashCode());
    return temp;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof FullScreenError)) {
      return false;
    }

    FullScreenError fsEr = (FullScreenError) obj;
    // Codes are enum constants, so reference comparison is exact; message and mediationAdError use
    // Intrinsics.areEqual, where two nulls count as equal.
    if (this.code != fsEr.code) {
      return false;
    }

    if (!Intrinsics.areEqual(this.message, fsEr.message)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.mediationAdError, fsEr.mediationAdError)) {
      return false;
    }

    return true;
  }

  @Override
  public String toString() {
    String ret = "FullScreenContentError(code=";
    ret += this.code;
    ret += ", message=";
    ret += this.message;
    ret += ", mediationAdError=";
    ret += this.mediationAdError;
    ret += ")";
    return ret;
  }

  public enum FullScreenErrorCode {
    INTERNAL_ERROR(0),
    AD_REUSED(1),
    /**
     * Values skip 2, so getValue() cannot index values(): APP_NOT_FOREGROUND is ordinal 2 but
     * value 3.
     */
    APP_NOT_FOREGROUND(3),
    MEDIATION_SHOW_ERROR(4),
    H5_SHOW_AD_NOT_LOADED(5);
    private final int value;

    static {
      EnumEntriesKt.enumEntries(values());
    }

    /** Gets the constant's value. **/
    public int getValue() {
      return value;
    }

    private FullScreenErrorCode(int value) {
      this.value = value;
    }
  }
}
