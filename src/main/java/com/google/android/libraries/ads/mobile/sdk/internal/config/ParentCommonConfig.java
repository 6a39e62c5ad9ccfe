/*
 * Holds a string list, a refresh interval in seconds, a query id string and a JSON object of
 * extras, and converts them to and from a JSON object keyed by numeric field ids. write emits the
 * four fields in a fixed order, each name through the given FieldNameWriter and each value through
 * an adapter from RuntimeTypeAdapters. read takes names in any order, turns each into an id with
 * the NameIndexReader and fills the matching field through the Gson adapter for its type. The
 * no-argument constructor gives an empty instance for read to fill. equals, hashCode and toString
 * cover the same four fields.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.RuntimeTypeAdapters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ParentCommonConfig {
  /**
   * Id 109. The four-argument constructor rejects null here, but read stores null when the JSON
   * value is null.
   */
  public List<String> noFillUrls;
  
  /**
   * Id 221. It is a primitive, so it starts at 0 in an empty instance and a JSON null cannot clear
   * it.
   */
  public long refreshIntervalInSeconds;
  
  /**
   * Id 67. read sets it to null on a JSON null.
   */
  public String gwsQueryId;
  
  /**
   * Id 211. read sets it to null on a JSON null.
   */
  public JsonObject responseInfoExtras;
  
  /**
   * Fails with an exception if the list, the query id or the extras are null. The interval accepts
   * any long, including 0 or a negative value.
   */
  public ParentCommonConfig(ArrayList<String> noFillUrls, long refreshIntervalInSeconds, String gwsQueryId, JsonObject responseInfoExtras) {
    Intrinsics.checkNotNullParameter(noFillUrls, "");
    Intrinsics.checkNotNullParameter(gwsQueryId, "");
    Intrinsics.checkNotNullParameter(responseInfoExtras, "");
    this.noFillUrls = noFillUrls;
    this.refreshIntervalInSeconds = refreshIntervalInSeconds;
    this.gwsQueryId = gwsQueryId;
    this.responseInfoExtras = responseInfoExtras;
  }
  
  public ParentCommonConfig() {}
  
  @Override
  public final int hashCode() {
    // Example: a null list, query id and extras with an interval of 30 give ((0 * 31 + 30) * 31 +
    // 0) * 31 + 0 = 28830.
    int noFillUrlsHash = Objects.hashCode(this.noFillUrls);
    int refreshIntervalHash = Long.hashCode(this.refreshIntervalInSeconds);
    int gwsQueryIdHash = Objects.hashCode(this.gwsQueryId);
    return ((((noFillUrlsHash * 31 + refreshIntervalHash) * 31 + gwsQueryIdHash) * 31) + Objects.hashCode(this.responseInfoExtras));
  }
  
  // Writes each field under its numeric name id.
  public final void write(Gson gson, JsonWriter writer, FieldNameWriter fieldIdWriter) throws IOException {
    writer.beginObject();
    // Always true, so the list is written even when it is null.
    if ((Object) this != this.noFillUrls) {
      fieldIdWriter.writeName(writer, 109);
      NoFillUrlsTypeToken noFillUrlsType = new NoFillUrlsTypeToken();
      List<String> noFillUrls = this.noFillUrls;
      RuntimeTypeAdapters.resolveForType(gson, noFillUrlsType, noFillUrls).write(writer, noFillUrls);
    }
    fieldIdWriter.writeName(writer, 221);
    // Boxed so the value can be passed as an object to the adapter resolved for long.class.
    Long refreshIntervalInSeconds = this.refreshIntervalInSeconds;
    RuntimeTypeAdapters.resolveForClass(gson, long.class, refreshIntervalInSeconds).write(writer, refreshIntervalInSeconds);
    fieldIdWriter.writeName(writer, 67);
    String gwsQueryId = this.gwsQueryId;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, gwsQueryId).write(writer, gwsQueryId);
    fieldIdWriter.writeName(writer, 211);
    JsonObject responseInfoExtras = this.responseInfoExtras;
    RuntimeTypeAdapters.resolveForClass(gson, JsonObject.class, responseInfoExtras).write(writer, responseInfoExtras);
    writer.endObject();
  }
  
  // Reads fields by numeric name id; unknown ids are skipped.
  public final void read(Gson gson, JsonReader reader, NameIndexReader fieldIdReader) throws IOException {
    reader.beginObject();
    while (reader.hasNext()) {
      // If an id repeats, its value is read again and the last one wins.
      int fieldId = fieldIdReader.readIndex(reader);
      // Checked before dispatch. A non-null value for a known id is read and the loop continues; a
      // null one falls through to reader.nextNull() at the loop end.
      boolean notNull = reader.peek() != JsonToken.NULL;
      if (fieldId != 67) {
        if (fieldId != 109) {
          if (fieldId != 211) {
            if (fieldId != 221) {
              // Ids other than 67, 109, 211 and 221 go to reader.skipValue() and skip the reader.nextNull() call
              // below.
              reader.skipValue();
              continue;
            }
            // A null interval leaves the field unchanged, since a long cannot hold null, and
            // control falls through to reader.nextNull().
            if (notNull) {
              // Read through the boxed Long adapter and unboxed on assignment.
              this.refreshIntervalInSeconds = (Long) gson.getAdapter(TypeToken.get(Long.class)).read(reader);
              continue;
            }
          } else {
            if (notNull) {
              this.responseInfoExtras = (JsonObject) gson.getAdapter(TypeToken.get(JsonObject.class)).read(reader);
              continue;
            }
            this.responseInfoExtras = null;
          }
        } else {
          if (notNull) {
            this.noFillUrls = (List) gson.getAdapter(new NoFillUrlsTypeToken()).read(reader);
            continue;
          }
          this.noFillUrls = null;
        }
      } else {
        if (notNull) {
          this.gwsQueryId = (String) gson.getAdapter(TypeToken.get(String.class)).read(reader);
          continue;
        }
        this.gwsQueryId = null;
      }
      // Consumes the JSON null so the next loop pass starts at the following name.
      reader.nextNull();
    }
    reader.endObject();
  }
  
  @Override
  public final boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof ParentCommonConfig))
      return false; 
    ParentCommonConfig parentCommonConfig = (ParentCommonConfig)other;
    if (!Intrinsics.areEqual(this.noFillUrls, parentCommonConfig.noFillUrls))
      return false; 
    if (this.refreshIntervalInSeconds != parentCommonConfig.refreshIntervalInSeconds)
      return false; 
    if (!Intrinsics.areEqual(this.gwsQueryId, parentCommonConfig.gwsQueryId))
      return false; 
    if (!Intrinsics.areEqual(this.responseInfoExtras, parentCommonConfig.responseInfoExtras))
      return false; 
    return true;
  }
  
  @Override
  public final String toString() {
    List<String> noFillUrls = this.noFillUrls;
    long refreshIntervalInSeconds = this.refreshIntervalInSeconds;
    String gwsQueryId = this.gwsQueryId;
    JsonObject responseInfoExtras = this.responseInfoExtras;
    return "ParentCommonConfig(noFillUrls=" + noFillUrls + ", refreshIntervalInSeconds=" + refreshIntervalInSeconds + ", gwsQueryId=" + gwsQueryId + ", responseInfoExtras=" + responseInfoExtras + ")";
  }
}
