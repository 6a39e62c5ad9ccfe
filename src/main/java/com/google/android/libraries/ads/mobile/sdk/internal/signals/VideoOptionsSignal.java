/*
 * Holds three video playback preference flags and converts them to and from a JSON object by
 * streaming. write emits the flags under integer name indices, and read maps each index back to
 * its flag, unboxing the value. As primitives, the flags cannot be cleared: a JSON null or a
 * missing name leaves the flag as it was, so a fresh instance keeps its constructor defaults.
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

public final class VideoOptionsSignal {

    public boolean startMuted;

    public boolean clickToExpandRequested;

    public boolean customControlsRequested;

    /**
     * Delegates to the private byte constructor, which supplies the defaults.
     */
    public VideoOptionsSignal() {
        this((byte) 0);
    }

    /**
     * Sets the three flags directly; the only dependency is that equals, hashCode and write all
     * cover the same three.
     */
    public VideoOptionsSignal(boolean startMuted, boolean clickToExpandRequested, boolean customControlsRequested) {
        this.startMuted = startMuted;
        this.clickToExpandRequested = clickToExpandRequested;
        this.customControlsRequested = customControlsRequested;
    }

    // Defaults: start muted, no click-to-expand, no custom controls.
    private VideoOptionsSignal(byte marker) {
        this(true, false, false);
    }

    public void write(Gson gson, JsonWriter writer, FieldNameWriter nameWriter) throws IOException {
      writer.beginObject();
      // Indices 125, 196 and 77 must match the cases in read, or that flag is skipped on the way
      // back.
      nameWriter.writeName(writer, 125);
      RuntimeTypeAdapters.resolveForClass(gson, Boolean.TYPE, Boolean.valueOf(startMuted)).write(writer, Boolean.valueOf(startMuted));
      nameWriter.writeName(writer, 196);
      RuntimeTypeAdapters.resolveForClass(gson, Boolean.TYPE, Boolean.valueOf(clickToExpandRequested)).write(writer, Boolean.valueOf(clickToExpandRequested));
      nameWriter.writeName(writer, 77);
      RuntimeTypeAdapters.resolveForClass(gson, Boolean.TYPE, Boolean.valueOf(customControlsRequested)).write(writer, Boolean.valueOf(customControlsRequested));
      writer.endObject();
    }

    public void read(Gson gson, JsonReader reader, NameIndexReader nameReader) throws IOException {
      reader.beginObject();
      while (reader.hasNext()) {
        int index = nameReader.readIndex(reader);
        // Checked before dispatch, so a null can be consumed with nextNull after the switch.
        boolean present = reader.peek() != JsonToken.NULL;
        switch (index) {
          case 77: {
            if (present) {
              // The Boolean from the adapter is unboxed into the primitive field.
              customControlsRequested = (Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
              continue;
            }
            // The break leads to nextNull, which consumes the null token.
            break;
          }
          case 125: {
            if (present) {
              startMuted = (Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
              continue;
            }
            break;
          }
          case 196: {
            if (present) {
              clickToExpandRequested = (Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
              continue;
            }
            break;
          }
          default:
            // Unknown names have their whole value skipped.
            reader.skipValue();
            continue;
        }
        // A JSON null leaves the primitive field unchanged.
        reader.nextNull();
      }
      reader.endObject();
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof VideoOptionsSignal)) {
        return false;
      }
      VideoOptionsSignal that = (VideoOptionsSignal)other;
      // Flags are compared one by one, and the first difference returns false.
      if (this.startMuted != that.startMuted) {
        return false;
      }
      if (this.clickToExpandRequested != that.clickToExpandRequested) {
        return false;
      }
      if (this.customControlsRequested != that.customControlsRequested) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Example: the defaults, true, false and false, give 1 * 31 = 31, then (31 + 0) * 31 = 961,
      // then 961 + 0 = 961.
      int result = this.startMuted ? 1 : 0;
      result *= 31;
      int flag = this.clickToExpandRequested ? 1 : 0;
      result = (result + flag) * 31;
      flag = this.customControlsRequested ? 1 : 0;
      return result + flag;
    }

    @Override
    public String toString() {
      // The three flags appear in the same order as in the constructor and in equals.
      return "VideoOptionsSignal(startMuted=" + this.startMuted + ", clickToExpandRequested=" + this.clickToExpandRequested + ", customControlsRequested=" + this.customControlsRequested + ')';
    }
}
