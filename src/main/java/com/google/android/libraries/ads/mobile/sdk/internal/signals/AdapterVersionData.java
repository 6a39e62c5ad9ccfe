/*
 * Holds a pair of optional version strings and converts them to and from a JSON object by
 * streaming. write emits the two strings under integer name indices through the FieldNameWriter,
 * and read matches each index from the NameIndexReader back to the same field. Field order in the
 * input does not matter, because read dispatches on each index as it arrives.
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

public final class AdapterVersionData {

    public String adapterVersion;

    public String sdkVersion;

    public AdapterVersionData(String adapterVersion, String sdkVersion) {
        this.adapterVersion = adapterVersion;
        this.sdkVersion = sdkVersion;
    }

    public AdapterVersionData() {}

    public void write(Gson gson, JsonWriter writer, FieldNameWriter nameWriter) throws IOException {
      writer.beginObject();
      // Index 152 must stay paired with case 152 in read, and 44 with case 44, or the value is
      // skipped when read back.
      nameWriter.writeName(writer, 152);
      RuntimeTypeAdapters.resolveForClass(gson, String.class, this.adapterVersion).write(writer, this.adapterVersion);
      nameWriter.writeName(writer, 44);
      RuntimeTypeAdapters.resolveForClass(gson, String.class, this.sdkVersion).write(writer, this.sdkVersion);
      writer.endObject();
    }

    public void read(Gson gson, JsonReader reader, NameIndexReader nameReader) throws IOException {
      reader.beginObject();
      while (reader.hasNext()) {
        int index = nameReader.readIndex(reader);
        // A JSON null is detected before any value is read, so it can be consumed with nextNull
        // after the switch.
        boolean present = reader.peek() != JsonToken.NULL;
        switch (index) {
          case 152: {
            if (present) {
              this.adapterVersion = (String)gson.getAdapter(TypeToken.get(String.class)).read(reader);
              continue;
            }
            // A JSON null resets the string to null; the break then reaches nextNull, which
            // consumes the token.
            this.adapterVersion = null;
            break;
          }
          case 44: {
            if (present) {
              this.sdkVersion = (String)gson.getAdapter(TypeToken.get(String.class)).read(reader);
              continue;
            }
            this.sdkVersion = null;
            break;
          }
          // Names with no matching index are skipped whole, nested values included.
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
      if (!(other instanceof AdapterVersionData)) {
        return false;
      }
      AdapterVersionData that = (AdapterVersionData)other;
      // Comparison is null-safe, so two null versions count as equal.
      if (!Intrinsics.areEqual(this.adapterVersion, that.adapterVersion)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.sdkVersion, that.sdkVersion)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Example: both fields null give 0 * 31 + 0 = 0.
      int result = this.adapterVersion == null ? 0 : this.adapterVersion.hashCode();
      result *= 31;
      String sdk = this.sdkVersion;
      return result + (sdk == null ? 0 : sdk.hashCode());
    }

    @Override
    public String toString() {
      String adapter = this.adapterVersion;
      String sdk = this.sdkVersion;
      return "AdapterVersionData(adapterVersion=" + adapter + ", sdkVersion=" + sdk + ')';
    }
}
