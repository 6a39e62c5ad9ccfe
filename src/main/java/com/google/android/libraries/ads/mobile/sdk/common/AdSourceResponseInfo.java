/*
 * Value object describing one ad source's response: adapter class, latency, optional error,
 * credentials Bundle, and source and instance names and IDs. Only the error may be null; the
 * constructor rejects null for every other reference argument. equals, hashCode and toString cover
 * all eight fields, so two instances are equal only when each field matches. Equality of the
 * credentials rests on the Bundle's own equals.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Ad source response metadata.
 */
public final class AdSourceResponseInfo {
  private final String adapterClassName;

  private final long latencyMillis;

  private final r adError;

  private final Bundle credentials;

  private final String name;

  private final String id;

  private final String instanceName;

  private final String instanceId;

  public AdSourceResponseInfo(
      String adapterClassName,
      long millis,
      r error,
      Bundle credsBundle,
      String name,
      String id,
      String instanceName,
      String instanceId) {
    Intrinsics.checkNotNullParameter(adapterClassName, "");
    Intrinsics.checkNotNullParameter(credsBundle, "");
    Intrinsics.checkNotNullParameter(name, "");
    Intrinsics.checkNotNullParameter(id, "");
    Intrinsics.checkNotNullParameter(instanceName, "");
    Intrinsics.checkNotNullParameter(instanceId, "");

    this.adapterClassName = adapterClassName;
    this.latencyMillis = millis;
    this.adError = error;
    this.credentials = credsBundle;
    this.name = name;
    this.id = id;
    this.instanceName = instanceName;
    this.instanceId = instanceId;
  }

  public String getAdapterClassName() { return this.adapterClassName; }

  public long getLatencyMillis() { return this.latencyMillis; }

  public r getAdError() { return this.adError; }

  public Bundle getCredentials() { return this.credentials; }

  public String getName() { return this.name; }

  public String getId() { return this.id; }

  public String getInstanceName() { return this.instanceName; }

  public String getInstanceId() { return this.instanceId; }

  @Override
  public int hashCode() {
    // Each step computes (previous + fieldHash) * 31 in field order, a null adError adds 0, and
    // instanceId's hash is added last without a multiply. Example: if adapterClassName hashes to 1
    // and latencyMillis is 0, the first two steps give 31 and (0 + 31) * 31 = 961.
    int hashCode = this.adapterClassName.hashCode() * 31;
    int temp = (Long.hashCode(this.latencyMillis) + hashCode) * 31;
    r err = this.adError;
    temp = (temp + (err == null ? 0 : err.hashCode())) * 31;
    temp = (this.credentials.hashCode() + temp) * 31;
    temp = (this.name.hashCode() + temp) * 31;
    temp = (this.id.hashCode() + temp) * 31;
    temp = (this.instanceName.hashCode() + temp) * 31;
    return this.instanceId.hashCode() + temp;
  }

  @Override
  public boolean equals(Object otherObject) {
    // Identity shortcut first, then a type check that also returns false for null, then field
    // comparisons in declaration order that stop at the first mismatch.
    if (this == otherObject) {
      return true;
    }

    if (!(otherObject instanceof AdSourceResponseInfo)) {
      return false;
    }

    AdSourceResponseInfo other = (AdSourceResponseInfo) otherObject;
    if (!Intrinsics.areEqual(this.adapterClassName, other.adapterClassName)) {
      return false;
    }

    // latencyMillis is compared as a primitive; the other fields use Intrinsics.areEqual, which
    // treats two nulls as equal.
    if (this.latencyMillis != other.latencyMillis) {
      return false;
    }

    if (!Intrinsics.areEqual(this.adError, other.adError)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.credentials, other.credentials)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.name, other.name)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.id, other.id)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.instanceName, other.instanceName)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.instanceId, other.instanceId)) {
      return false;
    }

    return true;
  }

  @Override
  public String toString() {
    // Produces a data-class style string such as AdSourceResponseInfo(adapterClassName=X,
    // latencyMillis=5, adError=null, ...), printing the credentials Bundle through its own
    // toString.
    String ret = "AdSourceResponseInfo(adapterClassName=";
    ret += this.adapterClassName;
    ret += ", latencyMillis=";
    ret += this.latencyMillis;
    ret += ", adError=";
    ret += this.adError;
    ret += ", credentials=";
    ret += this.credentials;
    ret += ", name=";
    ret += this.name;
    ret += ", id=";
    ret += this.id;
    ret += ", instanceName="; 
    ret += this.instanceName;
    ret += ", instanceId=";
    ret += this.instanceId;
    ret += ")";
    return ret;
  }
}
