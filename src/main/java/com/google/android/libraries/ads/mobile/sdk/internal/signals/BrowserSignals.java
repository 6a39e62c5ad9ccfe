/*
 * Holds one optional flag and converts it to and from a JSON object by streaming, under a single
 * integer name index. Because the field is boxed, a JSON null clears it and a missing name leaves
 * it as it was.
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

public final class BrowserSignals {

    public Boolean isDefaultBrowserCustomTabsCapable;

    /**
     * Delegates through the char constructor to the private byte constructor, which leaves the
     * flag null.
     */
    public BrowserSignals() {
        this('\0');
    }

    private BrowserSignals(byte marker) {
        this.isDefaultBrowserCustomTabsCapable = null;
    }

    public BrowserSignals(char marker) {
        this((byte) 0);
    }

    public void write(Gson gson, JsonWriter writer, FieldNameWriter nameWriter) throws IOException {
      writer.beginObject();
      nameWriter.writeName(writer, 214);
      // Index 214 must equal the one index read accepts.
      RuntimeTypeAdapters.resolveForClass(gson, Boolean.class, this.isDefaultBrowserCustomTabsCapable).write(writer, this.isDefaultBrowserCustomTabsCapable);
      writer.endObject();
    }

    public void read(Gson gson, JsonReader reader, NameIndexReader nameReader) throws IOException {
      reader.beginObject();
      while (reader.hasNext()) {
        int index = nameReader.readIndex(reader);
        boolean present = reader.peek() != JsonToken.NULL;
        // With one field, an if replaces a switch: index 214 is read or cleared, and every other
        // index is skipped.
        if (index == 214) {
          if (present) {
            this.isDefaultBrowserCustomTabsCapable = (Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
            continue;
          }
          // A JSON null clears the flag, and the null token is then consumed here before moving
          // on.
          this.isDefaultBrowserCustomTabsCapable = null;
          reader.nextNull();
          continue;
        }
        // Any other name has its whole value skipped.
        reader.skipValue();
      }
      reader.endObject();
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof BrowserSignals)) {
        return false;
      }
      BrowserSignals that = (BrowserSignals)other;
      if (!Intrinsics.areEqual(this.isDefaultBrowserCustomTabsCapable, that.isDefaultBrowserCustomTabsCapable)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      Boolean capable = this.isDefaultBrowserCustomTabsCapable;
      // A null flag hashes to 0; otherwise Boolean.hashCode gives 1231 for true and 1237 for
      // false.
      return capable == null ? 0 : capable.hashCode();
    }

    @Override
    public String toString() {
      return "BrowserSignals(isDefaultBrowserCustomTabsCapable=" + this.isDefaultBrowserCustomTabsCapable + ')';
    }
}
