/*
 * Immutable record of an adapter load: adapter name, result and timestamp, with the result and
 * name required to be non-null. equals compares result by reference, timestamp numerically and
 * name by value, and hashCode combines the same three fields in that order.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterLoadEvent {
  private final String adapterName;
  private final u result;
  private final long timestampMillis;

  public u getResult() {
      return this.result;
  }

  public long getTimestampMillis() {
      return this.timestampMillis;
  }

  public String getAdapterName() {
      return this.adapterName;
  }

  public AdapterLoadEvent(u input, long input2, String input3) {
    Intrinsics.checkNotNullParameter(input, "");
    Intrinsics.checkNotNullParameter(input3, "");
    
    this.result = input;
    this.timestampMillis = input2;
    this.adapterName = input3;
  }

  @Override
  public boolean equals(Object otherObject) {
    // There is no identity shortcut; the instanceof check also makes a null argument return false.
    if (!(otherObject instanceof AdapterLoadEvent)) {
      return false;
    }
    AdapterLoadEvent other = (AdapterLoadEvent) otherObject;
    return this.result == other.result
        && this.timestampMillis == other.timestampMillis
        && Intrinsics.areEqual(this.adapterName, other.adapterName);
  }

  @Override
  public int hashCode() {
    return ((this.result.hashCode() * 31) + Long.hashCode(this.timestampMillis)) * 31 + this.adapterName.hashCode();
  }
}
