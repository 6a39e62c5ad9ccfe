/*
 * Carries the parameters of a config load call: an app id, an optional ad unit id, whether the
 * call comes from init, a package name, an optional version code, a version string and experiment
 * ids. write serializes them as one JSON object whose names are numeric ids produced by the
 * FieldNameWriter, in the order 10, 183, 121, 230, 19, 147, 223. read accepts those ids in any
 * order, maps each to its field through the NameIndexReader and reads the value with the Gson
 * adapter for the field type, skipping unknown ids. ConfigLoaderRequestAdapter creates an empty
 * instance with the no-argument constructor and calls read or write on it.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.configloader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import kotlin.jvm.internal.Intrinsics;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.RuntimeTypeAdapters;

import java.io.IOException;
import java.util.Objects;

public final class ConfigLoaderRequest {
  /**
   * Id 10. The seven-argument constructor requires it, but read stores null for a JSON null.
   */
  public String appId;
  
  /**
   * Id 183. It can be null whether it comes from the constructor or from read.
   */
  public String adUnitId;
  
  /**
   * Id 121. A JSON null leaves the current value in place, which is false in an empty instance.
   */
  public boolean isCalledFromInit;
  
  public String packageName;
  
  /**
   * Id 19. It is boxed, so it can be null, and it hashes to 0 then.
   */
  public Integer versionCode;
  
  public String afmaVersion;
  
  /**
   * Id 223, the last field written.
   */
  public String experimentIds;
  
  /**
   * adUnitId and versionCode are the only reference parameters not passed to t.d; hashCode maps
   * any null field (also one that read set from a JSON null) to 0.
   */
  public ConfigLoaderRequest(String appId, String adUnitId, boolean isCalledFromInit, String packageName, Integer versionCode, String afmaVersion, String experimentIds) {
    // Fails with an exception on a null appId, packageName, afmaVersion or experimentIds.
    Intrinsics.checkNotNullParameter(appId, "");
    Intrinsics.checkNotNullParameter(packageName, "");
    Intrinsics.checkNotNullParameter(afmaVersion, "");
    Intrinsics.checkNotNullParameter(experimentIds, "");
    this.appId = appId;
    this.adUnitId = adUnitId;
    this.isCalledFromInit = isCalledFromInit;
    this.packageName = packageName;
    this.versionCode = versionCode;
    this.afmaVersion = afmaVersion;
    this.experimentIds = experimentIds;
  }
  
  /**
   * Leaves every reference field null and isCalledFromInit false until read fills them.
   */
  public ConfigLoaderRequest() {}
  
  @Override
  public final int hashCode() {
    int appIdHash = Objects.hashCode(this.appId);
    int adUnitIdHash = (this.adUnitId == null) ? 0 : this.adUnitId.hashCode();
    int calledFromInitHash = this.isCalledFromInit ? 1 : 0;
    int packageNameHash = Objects.hashCode(this.packageName);
    Integer versionCode = this.versionCode;
    // Example: with all references null and isCalledFromInit true, the result is 1 * 31^4 =
    // 923521, since three more fields and one final multiply follow the flag.
    return ((((((appIdHash * 31 + adUnitIdHash) * 31 + calledFromInitHash) * 31 + packageNameHash) * 31 + ((versionCode == null) ? 0 : versionCode.hashCode())) * 31 + Objects.hashCode(this.afmaVersion)) * 31) + Objects.hashCode(this.experimentIds);
  }
  
  // Writes each field under its numeric name id.
  public final void write(Gson gson, JsonWriter writer, FieldNameWriter fieldIdWriter) throws IOException {
    writer.beginObject();
    // Every field name is written even when its value is null, so all seven ids appear in the
    // output.
    fieldIdWriter.writeName(writer, 10);
    String appId = this.appId;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, appId).write(writer, appId);
    fieldIdWriter.writeName(writer, 183);
    String adUnitId = this.adUnitId;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, adUnitId).write(writer, adUnitId);
    fieldIdWriter.writeName(writer, 121);
    // Boxed to Boolean so the value can go to the adapter resolved for boolean.class.
    Boolean isCalledFromInit = this.isCalledFromInit;
    RuntimeTypeAdapters.resolveForClass(gson, boolean.class, isCalledFromInit).write(writer, isCalledFromInit);
    fieldIdWriter.writeName(writer, 230);
    String packageName = this.packageName;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, packageName).write(writer, packageName);
    fieldIdWriter.writeName(writer, 19);
    Integer versionCode = this.versionCode;
    // The value, possibly null, is passed as is to the adapter resolved for Integer.class.
    RuntimeTypeAdapters.resolveForClass(gson, Integer.class, versionCode).write(writer, versionCode);
    fieldIdWriter.writeName(writer, 147);
    String afmaVersion = this.afmaVersion;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, afmaVersion).write(writer, afmaVersion);
    fieldIdWriter.writeName(writer, 223);
    String experimentIds = this.experimentIds;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, experimentIds).write(writer, experimentIds);
    writer.endObject();
  }
  
  // Reads fields by numeric name id; unknown ids are skipped.
  public final void read(Gson gson, JsonReader reader, NameIndexReader fieldIdReader) throws IOException {
    reader.beginObject();
    while (reader.hasNext()) {
      // Each loop pass consumes one name and exactly one value, through an adapter, skipValue or
      // nextNull.
      int fieldId = fieldIdReader.readIndex(reader);
      // Checked before dispatch. A non-null value is read and the loop continues. A null value
      // sets a reference field to null, then reaches reader.nextNull() at the loop end.
      boolean notNull = reader.peek() != JsonToken.NULL;
      // Ids are tested in ascending order: 10, 19, 121, 147, 183, 223, 230. Any other id goes to
      // reader.skipValue() and continues.
      if (fieldId != 10) {
        if (fieldId != 19) {
          if (fieldId != 121) {
            if (fieldId != 147) {
              if (fieldId != 183) {
                if (fieldId != 223) {
                  if (fieldId != 230) {
                    // Consumes the whole value of an unknown id, including nested objects or
                    // arrays.
                    reader.skipValue();
                    continue;
                  }
                  if (notNull) {
                    this.packageName = (String) gson.getAdapter(TypeToken.get(String.class)).read(reader);
                    continue;
                  }
                  this.packageName = null;
                } else {
                  if (notNull) {
                    this.experimentIds = (String) gson.getAdapter(TypeToken.get(String.class)).read(reader);
                    continue;
                  }
                  this.experimentIds = null;
                }
              } else {
                if (notNull) {
                  this.adUnitId = (String) gson.getAdapter(TypeToken.get(String.class)).read(reader);
                  continue;
                }
                this.adUnitId = null;
              }
            } else {
              if (notNull) {
                this.afmaVersion = (String) gson.getAdapter(TypeToken.get(String.class)).read(reader);
                continue;
              }
              this.afmaVersion = null;
            }
          } else if (notNull) {
            // The Boolean returned by the adapter is unboxed on assignment.
            this.isCalledFromInit = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
            continue;
          }
        } else {
          if (notNull) {
            this.versionCode = (Integer) gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
            continue;
          }
          this.versionCode = null;
        }
      } else {
        if (notNull) {
          this.appId = (String) gson.getAdapter(TypeToken.get(String.class)).read(reader);
          continue;
        }
        this.appId = null;
      }
      // Consumes the null value left by any branch that did not continue.
      reader.nextNull();
    }
    reader.endObject();
  }
  
  @Override
  public final boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof ConfigLoaderRequest))
      return false; 
    ConfigLoaderRequest configLoaderRequest = (ConfigLoaderRequest)other;
    // Compares the same seven fields as hashCode, using null-safe equality for the references.
    if (!Intrinsics.areEqual(this.appId, configLoaderRequest.appId))
      return false; 
    if (!Intrinsics.areEqual(this.adUnitId, configLoaderRequest.adUnitId))
      return false; 
    if (this.isCalledFromInit != configLoaderRequest.isCalledFromInit)
      return false; 
    if (!Intrinsics.areEqual(this.packageName, configLoaderRequest.packageName))
      return false; 
    if (!Intrinsics.areEqual(this.versionCode, configLoaderRequest.versionCode))
      return false; 
    if (!Intrinsics.areEqual(this.afmaVersion, configLoaderRequest.afmaVersion))
      return false; 
    if (!Intrinsics.areEqual(this.experimentIds, configLoaderRequest.experimentIds))
      return false; 
    return true;
  }
  
  @Override
  public final String toString() {
    String appId = this.appId;
    String adUnitId = this.adUnitId;
    boolean isCalledFromInit = this.isCalledFromInit;
    String packageName = this.packageName;
    Integer versionCode = this.versionCode;
    String afmaVersion = this.afmaVersion;
    String experimentIds = this.experimentIds;
    // Null fields print as the text null.
    return "ConfigLoaderRequest(appId=" + appId + ", adUnitId=" + adUnitId + ", isCalledFromInit=" + isCalledFromInit + ", packageName=" + packageName + ", versionCode=" + versionCode + ", afmaVersion=" + afmaVersion + ", experimentIds=" + experimentIds + ")";
  }
}
