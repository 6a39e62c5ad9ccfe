/*
 * Wraps one nullable version string and serializes it as a single-field JSON object through Gson's
 * streaming API, keyed by index 57 on both the write and read sides. equals, hashCode and toString
 * all depend on that one field.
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

public final class PlayStoreSignals {
  public String playStoreVersion;
  @Override
  public int hashCode() {
    // Returns the string's own hash, or 0 when it is null, so a default-constructed instance
    // hashes to 0.
    return (this.playStoreVersion == null) ? 0 : this.playStoreVersion.hashCode();
  }

  public PlayStoreSignals() {
    this.playStoreVersion = null;
  }

  // Field names are written as indices resolved by the name writer.
  public void write(final Gson gson, final JsonWriter json, final FieldNameWriter naming)
      throws IOException {
    json.beginObject();
    naming.writeName(json, 57);
    String playStoreVersionValue = this.playStoreVersion;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, playStoreVersionValue).write(json, playStoreVersionValue);
    json.endObject();
  }

  // Null values clear the field; unknown fields are skipped.
  public void read(final Gson gson, final JsonReader json, final NameIndexReader naming) throws IOException {
    json.beginObject();
    while (json.hasNext()) {
      // readIndex has to consume the property name so that peek sees the value that follows it.
      final int nameIndex = naming.readIndex(json);
      final boolean nameNullCheck = json.peek() != JsonToken.NULL;
      switch (nameIndex) {
        case 57:
          if (nameNullCheck) {
            playStoreVersion = gson.getAdapter(TypeToken.get(String.class)).read(json);
          } else {
            // An explicit JSON null resets the version, while a missing key leaves any earlier
            // value in place.
            playStoreVersion = null;
            json.nextNull();
            continue;
          }
          break;

        default:
          // Any other index has its value skipped whole, so extra fields in the input do not stop
          // reading.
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
    if (!(a instanceof PlayStoreSignals)) {
      return false;
    }
    PlayStoreSignals other = (PlayStoreSignals) a;
    // Two instances whose versions are both null compare equal.
    if (!Intrinsics.areEqual(this.playStoreVersion, other.playStoreVersion)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "PlayStoreSignals(playStoreVersion=" + this.playStoreVersion + ")";
  }
}
