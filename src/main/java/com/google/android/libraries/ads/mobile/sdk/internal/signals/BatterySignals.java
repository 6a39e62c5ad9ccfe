/*
 * Holds the charging state and battery level as primitives and converts them to and from a JSON
 * object by streaming. write emits both fields under integer name indices, and read maps each
 * index back to its field. A JSON null for either field is consumed without changing it, and
 * unknown names are skipped.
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

public final class BatterySignals {

    public boolean isCharging;

    public double batteryLevel;

    /**
     * Delegates through the char constructor to the private byte constructor, so every public
     * constructor yields false and 0.0.
     */
    public BatterySignals() {
        this('\0');
    }

    private BatterySignals(byte marker) {
        this.isCharging = false;
        this.batteryLevel = 0.0;
    }

    public BatterySignals(char marker) {
        this((byte) 0);
    }

    public void write(Gson gson, JsonWriter writer, FieldNameWriter nameWriter) throws IOException {
      writer.beginObject();
      nameWriter.writeName(writer, 20);
      // Indices 20 and 162 must match the cases in read, or the field is skipped when read back.
      RuntimeTypeAdapters.resolveForClass(gson, Boolean.TYPE, Boolean.valueOf(this.isCharging)).write(writer, Boolean.valueOf(this.isCharging));
      nameWriter.writeName(writer, 162);
      RuntimeTypeAdapters.resolveForClass(gson, Double.TYPE, this.batteryLevel).write(writer, this.batteryLevel);
      writer.endObject();
    }

    public void read(Gson gson, JsonReader reader, NameIndexReader nameReader) throws IOException {
      reader.beginObject();
      while (reader.hasNext()) {
        int index = nameReader.readIndex(reader);
        boolean present = reader.peek() != JsonToken.NULL;
        switch (index) {
          case 162: {
            if (present) {
              // The Double from the adapter is unboxed into the primitive.
              this.batteryLevel = (Double)gson.getAdapter(TypeToken.get(Double.class)).read(reader);
              continue;
            }
            // The break leads to nextNull, which consumes the null token.
            break;
          }
          case 20: {
            if (present) {
              this.isCharging = (Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
              continue;
            }
            break;
          }
          default:
            reader.skipValue();
            continue;
        }
        // A JSON null leaves primitive fields unchanged.
        reader.nextNull();
      }
      reader.endObject();
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof BatterySignals)) {
        return false;
      }
      BatterySignals that = (BatterySignals)other;
      if (this.isCharging != that.isCharging) {
        return false;
      }
      // Double.compare makes NaN equal to NaN and treats 0.0 and -0.0 as different, in line with
      // Double.hashCode.
      if (Double.compare(this.batteryLevel, that.batteryLevel) != 0) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Example: charging with level 0.0 gives 1 * 31 + Double.hashCode(0.0) = 31 + 0 = 31.
      int result = this.isCharging ? 1 : 0;
      result *= 31;
      return result + Double.hashCode(this.batteryLevel);
    }

    @Override
    public String toString() {
      boolean charging = this.isCharging;
      double level = this.batteryLevel;
      return "BatterySignals(isCharging=" + charging + ", batteryLevel=" + level + ')';
    }
}
