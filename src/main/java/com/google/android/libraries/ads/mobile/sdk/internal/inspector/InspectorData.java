/*
 * Holds, in final fields, app info, an SDK version, a gesture string, test-device and simulator
 * flags, adapter data, network extras, server data, two storage objects, an open action and ad
 * slot data, shaped for Gson through the @SerializedName names. The constructor rejects null for
 * every reference argument and derives four more fields: internalSdkVersion and decagonVersion
 * copy sdkVersion, platform is the constant ANDROID, and osVersion is Build.VERSION.RELEASE.
 * equals, hashCode and toString cover only the thirteen constructor fields, not the four derived
 * ones.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.inspector;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class InspectorData {
  @SerializedName("appInfo")
  public final JsonObject appInfo;
  
  /**
   * Also copied into internalSdkVersion and decagonVersion.
   */
  @SerializedName("sdkVersion")
  public final String sdkVersion;
  
  @SerializedName("gesture")
  public final String gesture;
  
  /**
   * Both flags are plain booleans and serialize as JSON true or false.
   */
  @SerializedName("isGamRegisteredTestDevice")
  public final boolean isGamRegisteredTestDevice;
  
  @SerializedName("isSimulator")
  public final boolean isSimulator;
  
  /**
   * Serialized under adapters, not under the field name.
   */
  @SerializedName("adapters")
  public final JsonArray adapterData;
  
  @SerializedName("networkExtras")
  public final String networkExtras;
  
  @SerializedName("serverData")
  public final JsonObject serverData;
  
  /**
   * Serialized under cld.
   */
  @SerializedName("cld")
  public final JsonObject cldData;
  
  @SerializedName("uiStorage")
  public final JsonObject uiStorage;
  
  /**
   * Serialized under userDisk.
   */
  @SerializedName("userDisk")
  public final JsonObject userStorage;
  
  @SerializedName("openAction")
  public final String openAction;
  
  @SerializedName("adSlots")
  public final JsonObject adSlotData;
  
  /**
   * Always equal to sdkVersion, and set only in the constructor.
   */
  @SerializedName("internalSdkVersion")
  public final String internalSdkVersion;
  
  @SerializedName("decagonVersion")
  public final String decagonVersion;
  
  /**
   * Always ANDROID.
   */
  @SerializedName("platform")
  public final String platform;
  
  /**
   * Taken from Build.VERSION.RELEASE at construction; a null release makes the constructor fail.
   */
  @SerializedName("osVersion")
  public final String osVersion;
  
  @Override
  public final int hashCode() {
    // Calls hashCode directly on each reference field, which works because the constructor rejects
    // nulls. The steps regroup the usual result * 31 + field chain: each field is added and the
    // sum is multiplied by 31 before the next one, and each boolean adds 1 or 0.
    int result = this.appInfo.hashCode();
    result = (result * 31 + this.sdkVersion.hashCode()) * 31;
    result = (result + this.gesture.hashCode()) * 31 + (this.isGamRegisteredTestDevice ? 1 : 0);
    result = (result * 31 + (this.isSimulator ? 1 : 0)) * 31;
    result = (result + this.adapterData.hashCode()) * 31;
    result = (result + this.networkExtras.hashCode()) * 31;
    result = (result + this.serverData.hashCode()) * 31;
    result = (result + this.cldData.hashCode()) * 31;
    result = (result + this.uiStorage.hashCode()) * 31;
    result = (result + this.userStorage.hashCode()) * 31;
    result = (result + this.openAction.hashCode()) * 31;
    result += this.adSlotData.hashCode();
    return result;
  }
  
  @Override
  public final boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof InspectorData))
      return false; 
    InspectorData inspectorData = (InspectorData) other;
    // Stops at the first differing field, in declaration order. The two boolean checks map a
    // mismatch to false and a match to the next comparison.
    return !Intrinsics.areEqual(this.appInfo, inspectorData.appInfo) ? false : (!Intrinsics.areEqual(this.sdkVersion, inspectorData.sdkVersion) ? false : (!Intrinsics.areEqual(this.gesture, inspectorData.gesture) ? false : (!(this.isGamRegisteredTestDevice != inspectorData.isGamRegisteredTestDevice) ? (!(this.isSimulator != inspectorData.isSimulator) ? (!Intrinsics.areEqual(this.adapterData, inspectorData.adapterData) ? false : (!Intrinsics.areEqual(this.networkExtras, inspectorData.networkExtras) ? false : (!Intrinsics.areEqual(this.serverData, inspectorData.serverData) ? false : (!Intrinsics.areEqual(this.cldData, inspectorData.cldData) ? false : (!Intrinsics.areEqual(this.uiStorage, inspectorData.uiStorage) ? false : (!Intrinsics.areEqual(this.userStorage, inspectorData.userStorage) ? false : (!Intrinsics.areEqual(this.openAction, inspectorData.openAction) ? false : (!Intrinsics.areEqual(this.adSlotData, inspectorData.adSlotData) ? false : true)))))))) : false) : false)));
  }
  
  @Override
  public final String toString() {
    JsonObject appInfo = this.appInfo;
    String sdkVersion = this.sdkVersion;
    String gesture = this.gesture;
    boolean isGamRegisteredTestDevice = this.isGamRegisteredTestDevice;
    boolean isSimulator = this.isSimulator;
    JsonArray adapterData = this.adapterData;
    String networkExtras = this.networkExtras;
    JsonObject serverData = this.serverData;
    JsonObject cldData = this.cldData;
    JsonObject uiStorage = this.uiStorage;
    JsonObject userStorage = this.userStorage;
    String openAction = this.openAction;
    JsonObject adSlotData = this.adSlotData;
    // Leaves out the four derived fields.
    return "InspectorData(appInfo=" + appInfo + ", sdkVersion=" + sdkVersion + ", gesture=" + gesture + ", isGamRegisteredTestDevice=" + isGamRegisteredTestDevice + ", isSimulator=" + isSimulator + ", adapterData=" + adapterData + ", networkExtras=" + networkExtras + ", serverData=" + serverData + ", cldData=" + cldData + ", uiStorage=" + uiStorage + ", userStorage=" + userStorage + ", openAction=" + openAction + ", adSlotData=" + adSlotData + ")";
  }
  
  /**
   * The arguments are not copied: the JSON objects and the array are stored as passed, so later
   * changes to them show in this instance.
   */
  public InspectorData(JsonObject appInfo, String sdkVersion, String gesture, boolean isGamRegisteredTestDevice, boolean isSimulator, JsonArray adapterData, String networkExtras, JsonObject serverData, JsonObject cldData, JsonObject uiStorage, JsonObject userStorage, String openAction, JsonObject adSlotData) {
    Intrinsics.checkNotNullParameter(appInfo, "");
    Intrinsics.checkNotNullParameter(sdkVersion, "");
    Intrinsics.checkNotNullParameter(gesture, "");
    Intrinsics.checkNotNullParameter(adapterData, "");
    Intrinsics.checkNotNullParameter(networkExtras, "");
    Intrinsics.checkNotNullParameter(serverData, "");
    Intrinsics.checkNotNullParameter(cldData, "");
    Intrinsics.checkNotNullParameter(uiStorage, "");
    Intrinsics.checkNotNullParameter(userStorage, "");
    Intrinsics.checkNotNullParameter(openAction, "");
    Intrinsics.checkNotNullParameter(adSlotData, "");
    this.appInfo = appInfo;
    this.sdkVersion = sdkVersion;
    this.gesture = gesture;
    this.isGamRegisteredTestDevice = isGamRegisteredTestDevice;
    this.isSimulator = isSimulator;
    this.adapterData = adapterData;
    this.networkExtras = networkExtras;
    this.serverData = serverData;
    this.cldData = cldData;
    this.uiStorage = uiStorage;
    this.userStorage = userStorage;
    this.openAction = openAction;
    this.adSlotData = adSlotData;
    // Both version fields repeat sdkVersion, so the serialized form carries it under three names.
    this.internalSdkVersion = sdkVersion;
    this.decagonVersion = sdkVersion;
    this.platform = "ANDROID";
    String release = Build.VERSION.RELEASE;
    // Fails with an exception if the release string is null.
    Intrinsics.checkNotNullExpressionValue(release, "");
    this.osVersion = release;
  }
}
