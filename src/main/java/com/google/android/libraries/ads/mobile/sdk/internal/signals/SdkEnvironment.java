/*
 * Holds a nullable instant-app flag and a primitive privileged-process flag and round-trips them
 * through Gson's streaming API under indices 160 and 177. Because the second flag is primitive, it
 * always has a value. It defaults to false, is boxed for writing, and cannot be cleared by JSON
 * input. equals compares the nullable flag null-safely and the primitive flag directly.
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

public final class SdkEnvironment {
  public Boolean isInstantApp;

  public boolean isPrivilegedProcess;
  @Override
  public int hashCode() {
    // The nullable flag contributes Boolean's hash (1231 for true, 1237 for false, 0 for null)
    // times 31, and the primitive flag adds 1 or 0. So instant app false and privileged true give
    // 1237*31 + 1 = 38348.
    int i = (isInstantApp == null) ? 0 : isInstantApp.hashCode();
    i = (i) * 31;
    i = i + (this.isPrivilegedProcess ? 1 : 0);
    return i;
  }

  public SdkEnvironment() {
    this.isInstantApp = null;
    this.isPrivilegedProcess = false;
  }

  // Field names are written as indices resolved by the name writer.
  public void write(final Gson gson, final JsonWriter json, final FieldNameWriter naming)
      throws IOException {
    json.beginObject();
    naming.writeName(json, 160);
    Boolean isInstantAppValue = this.isInstantApp;
    RuntimeTypeAdapters.resolveForClass(gson, Boolean.class, isInstantAppValue).write(json, isInstantAppValue);
    naming.writeName(json, 177);
    // The primitive is boxed and passed to an adapter resolved for boolean.class, whereas the
    // nullable flag above uses Boolean.class.
    Boolean isPrivilegedProcessValue = this.isPrivilegedProcess;
    RuntimeTypeAdapters.resolveForClass(gson, boolean.class, isPrivilegedProcessValue).write(json, isPrivilegedProcessValue);
    json.endObject();
  }

  // A null isInstantApp clears the field, a null isPrivilegedProcess leaves it unchanged; unknown fields are skipped.
  public void read(final Gson gson, final JsonReader json, final NameIndexReader naming) throws IOException {
    json.beginObject();
    while (json.hasNext()) {
      final int nameIndex = naming.readIndex(json);
      final boolean nameNullCheck = json.peek() != JsonToken.NULL;
      switch (nameIndex) {
        case 160:
          if (nameNullCheck) {
            isInstantApp = gson.getAdapter(TypeToken.get(Boolean.class)).read(json);
          } else {
            isInstantApp = null;
            json.nextNull();
            continue;
          }
          break;

        case 177:
          if (nameNullCheck) {
            // The peek check keeps a JSON null from reaching this unboxing assignment.
            isPrivilegedProcess = gson.getAdapter(TypeToken.get(Boolean.class)).read(json);
          } else {
            json.nextNull();
            continue;
          }
          break;

        default:
          json.skipValue();
          continue;
      }
    }
    json.endObject();
  }

  @Override
  public boolean equals(Object a) {
    if (this == a) {
      return true;
    }
    if (!(a instanceof SdkEnvironment)) {
      return false;
    }
    SdkEnvironment other = (SdkEnvironment) a;
    if (!Intrinsics.areEqual(this.isInstantApp, other.isInstantApp)) {
      return false;
    }
    if (this.isPrivilegedProcess != other.isPrivilegedProcess) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "SdkEnvironment(isInstantApp=" + this.isInstantApp + ", isPrivilegedProcess=" + this.isPrivilegedProcess + ")";
  }
}
