/*
 * Gathers what describes one request attempt, its URL, body, error text, cookie flag, identifiers
 * and an AdResponse, and converts it to and from a JSON object by streaming. write emits all eight
 * fields in a fixed order under integer name indices, and read maps each index back to its field
 * in any order. Every field is a reference type, so a JSON null clears the matching field, while a
 * name that is absent leaves it untouched. The constructors never set signals or params; those get
 * a value only through direct assignment or read.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.RuntimeTypeAdapters;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class ClientRequestBuildingData {

    /**
     * Constructors always set this to null.
     */
    public AdResponse signals;

    public String url;

    public String postBody;

    public String error;

    public Boolean cookiesInclude;

    public String requestId;

    /**
     * Like signals, no constructor sets this.
     */
    public String params;

    public String cParams;

    public ClientRequestBuildingData() {
        // 255 sets every mask bit, so all six arguments are replaced by null and every field
        // starts null.
        this(null, null, null, null, null, null, 255);
    }

    /**
     * Receives arguments already filtered by the mask; signals and params are fixed at null here.
     */
    private ClientRequestBuildingData(String url, String postBody, String error, Boolean cookiesInclude, String requestId, String cParams) {
        this.signals = null;
        this.url = url;
        this.postBody = postBody;
        this.error = error;
        this.cookiesInclude = cookiesInclude;
        this.requestId = requestId;
        this.params = null;
        this.cParams = cParams;
    }

    // Each set bit in defaultMask leaves the matching argument at null.
    public ClientRequestBuildingData(String url, String postBody, String error, Boolean cookiesInclude, String requestId, String cParams, int defaultMask) {
        // Example: mask 0x06 has bits 2 and 4 set, so url and postBody become null while the other
        // four arguments are kept; bits 1 and 0x40 match no argument.
        this((defaultMask & 2) != 0 ? null : url, (defaultMask & 4) != 0 ? null : postBody, (defaultMask & 8) != 0 ? null : error,
                (defaultMask & 0x10) != 0 ? null : cookiesInclude, (defaultMask & 0x20) != 0 ? null : requestId,
                (defaultMask & 0x80) != 0 ? null : cParams);
    }

    public void write(Gson gson, JsonWriter writer, FieldNameWriter nameWriter) throws IOException {
      writer.beginObject();
      nameWriter.writeName(writer, 83);
      // Each field is written through the adapter that adapterFor returns for its declared class
      // and value, including when the value is null.
      RuntimeTypeAdapters.adapterFor(gson, AdResponse.class, this.signals).write(writer, this.signals);
      // Indices here, 83, 170, 88, 207, 5, 115, 137 and 98, must match the cases in read, or that
      // field is skipped on the way back.
      nameWriter.writeName(writer, 170);
      RuntimeTypeAdapters.adapterFor(gson, String.class, this.url).write(writer, this.url);
      nameWriter.writeName(writer, 88);
      RuntimeTypeAdapters.adapterFor(gson, String.class, this.postBody).write(writer, this.postBody);
      nameWriter.writeName(writer, 207);
      RuntimeTypeAdapters.adapterFor(gson, String.class, this.error).write(writer, this.error);
      nameWriter.writeName(writer, 5);
      RuntimeTypeAdapters.adapterFor(gson, Boolean.class, this.cookiesInclude).write(writer, this.cookiesInclude);
      nameWriter.writeName(writer, 115);
      RuntimeTypeAdapters.adapterFor(gson, String.class, this.requestId).write(writer, this.requestId);
      nameWriter.writeName(writer, 137);
      RuntimeTypeAdapters.adapterFor(gson, String.class, this.params).write(writer, this.params);
      nameWriter.writeName(writer, 98);
      RuntimeTypeAdapters.adapterFor(gson, String.class, this.cParams).write(writer, this.cParams);
      writer.endObject();
    }

    public void read(Gson gson, JsonReader reader, NameIndexReader nameReader) throws IOException {
      reader.beginObject();
      while (reader.hasNext()) {
        int index = nameReader.readIndex(reader);
        // Null is checked before dispatch, so each case can clear its field and leave the null
        // token for nextNull after the switch.
        boolean present = reader.peek() != JsonToken.NULL;
        switch (index) {
          case 170: {
            if (present) {
              this.url = (String)gson.getAdapter(TypeToken.get(String.class)).read(reader);
              continue;
            }
            this.url = null;
            break;
          }
          case 115: {
            if (present) {
              this.requestId = (String)gson.getAdapter(TypeToken.get(String.class)).read(reader);
              continue;
            }
            this.requestId = null;
            break;
          }
          case 98: {
            if (present) {
              this.cParams = (String)gson.getAdapter(TypeToken.get(String.class)).read(reader);
              continue;
            }
            this.cParams = null;
            break;
          }
          case 88: {
            if (present) {
              this.postBody = (String)gson.getAdapter(TypeToken.get(String.class)).read(reader);
              continue;
            }
            this.postBody = null;
            break;
          }
          case 83: {
            if (present) {
              // The nested AdResponse is read with whatever adapter gson has for that type.
              this.signals = (AdResponse)gson.getAdapter(TypeToken.get(AdResponse.class)).read(reader);
              continue;
            }
            // Every case clears its field on an explicit JSON null, then breaks to nextNull to
            // consume it.
            this.signals = null;
            break;
          }
          case 5: {
            if (present) {
              this.cookiesInclude = (Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
              continue;
            }
            this.cookiesInclude = null;
            break;
          }
          case 137: {
            if (present) {
              this.params = (String)gson.getAdapter(TypeToken.get(String.class)).read(reader);
              continue;
            }
            this.params = null;
            break;
          }
          case 207: {
            if (present) {
              this.error = (String)gson.getAdapter(TypeToken.get(String.class)).read(reader);
              continue;
            }
            this.error = null;
            break;
          }
          // Unknown indices have their whole value skipped, so extra names in the input are
          // ignored.
          default:
            reader.skipValue();
            continue;
        }
        reader.nextNull();
      }
      reader.endObject();
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof ClientRequestBuildingData)) {
        return false;
      }
      ClientRequestBuildingData that = (ClientRequestBuildingData)other;
      // Each field is compared null-safe in declaration order, and the first mismatch returns
      // false.
      if (!Intrinsics.areEqual(this.signals, that.signals)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.url, that.url)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.postBody, that.postBody)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.error, that.error)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.cookiesInclude, that.cookiesInclude)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.requestId, that.requestId)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.params, that.params)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.cParams, that.cParams)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Each step is 31 times the running total plus the field's hash, with 0 for null; eight null
      // fields give 0.
      int result = this.signals == null ? 0 : this.signals.hashCode();
      result *= 31;
      String value = this.url;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.postBody;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.error;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      Boolean cookies = this.cookiesInclude;
      result = (result + (cookies == null ? 0 : cookies.hashCode())) * 31;
      value = this.requestId;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.params;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.cParams;
      return result + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
      AdResponse response = this.signals;
      String requestUrl = this.url;
      String body = this.postBody;
      String errorText = this.error;
      Boolean cookies = this.cookiesInclude;
      String id = this.requestId;
      String paramsText = this.params;
      String cParamsText = this.cParams;
      return "ClientRequestBuildingData(signals=" + response + ", url=" + requestUrl + ", postBody=" + body + ", error=" + errorText + ", cookiesInclude=" + cookies + ", requestId=" + id + ", params=" + paramsText + ", cParams=" + cParamsText + ')';
    }
}
