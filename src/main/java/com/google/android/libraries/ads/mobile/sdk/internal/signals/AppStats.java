/*
 * Holds request-count and session-time statistics, plus a string sequence number, and converts
 * them to and from a JSON object by streaming. write emits the four fields under integer name
 * indices, boxing each primitive for its adapter. read maps each index back to its field, unboxing
 * values into the primitives. Only the string can become null on read; a null for any primitive
 * field is consumed without changing it, so such a field keeps whatever it held before read.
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

public final class AppStats {

    /**
     * The only field that can be null; it takes part in equals, hashCode and the JSON object like
     * the primitives.
     */
    public String sequenceNumber;

    public int priorRequestCount;

    public int priorRequestInSessionCount;

    public long timeInSessionMilliseconds;

    /**
     * Sets all four fields directly, with no range checks; the no-argument constructor leaves the
     * counts and time at 0 and the string at null.
     */
    public AppStats(String sequenceNumber, int priorRequestCount, int priorRequestInSessionCount, long timeInSessionMilliseconds) {
        this.sequenceNumber = sequenceNumber;
        this.priorRequestCount = priorRequestCount;
        this.priorRequestInSessionCount = priorRequestInSessionCount;
        this.timeInSessionMilliseconds = timeInSessionMilliseconds;
    }

    public AppStats() {}

    @Override
    public int hashCode() {
        int result = this.sequenceNumber == null ? 0 : this.sequenceNumber.hashCode();
        result *= 31;
        // Example: a null sequenceNumber, priorRequestCount 1, priorRequestInSessionCount 0 and
        // time 0 give 0, then (0 + 1) * 31 = 31, then 31 * 31 = 961, then 961 + 0 = 961.
        result = (result + Integer.hashCode(this.priorRequestCount)) * 31;
        result = (result + Integer.hashCode(this.priorRequestInSessionCount)) * 31;
        return result + Long.hashCode(this.timeInSessionMilliseconds);
    }

    public void write(Gson gson, JsonWriter writer, FieldNameWriter nameWriter) throws IOException {
      writer.beginObject();
      nameWriter.writeName(writer, 182);
      RuntimeTypeAdapters.resolveForClass(gson, String.class, this.sequenceNumber).write(writer, this.sequenceNumber);
      nameWriter.writeName(writer, 45);
      // The int is boxed because the adapter writes objects; indices 182, 45, 7 and 194 must match
      // the cases in read.
      RuntimeTypeAdapters.resolveForClass(gson, Integer.TYPE, this.priorRequestCount).write(writer, Integer.valueOf(this.priorRequestCount));
      nameWriter.writeName(writer, 7);
      RuntimeTypeAdapters.resolveForClass(gson, Integer.TYPE, this.priorRequestInSessionCount).write(writer, Integer.valueOf(this.priorRequestInSessionCount));
      nameWriter.writeName(writer, 194);
      RuntimeTypeAdapters.resolveForClass(gson, Long.TYPE, Long.valueOf(this.timeInSessionMilliseconds)).write(writer, Long.valueOf(this.timeInSessionMilliseconds));
      writer.endObject();
    }

    public void read(Gson gson, JsonReader reader, NameIndexReader nameReader) throws IOException {
      reader.beginObject();
      while (reader.hasNext()) {
        int index = nameReader.readIndex(reader);
        boolean present = reader.peek() != JsonToken.NULL;
        switch (index) {
          case 194: {
            if (present) {
              // The Long from the adapter is unboxed into the primitive field.
              this.timeInSessionMilliseconds = (Long)gson.getAdapter(TypeToken.get(Long.class)).read(reader);
              continue;
            }
            // The break leads to nextNull, which consumes the null token.
            break;
          }
          case 182: {
            if (present) {
              this.sequenceNumber = (String)gson.getAdapter(TypeToken.get(String.class)).read(reader);
              continue;
            }
            // Of the four fields, only the string is reset on null.
            this.sequenceNumber = null;
            break;
          }
          case 45: {
            if (present) {
              this.priorRequestCount = (Integer)gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
              continue;
            }
            break;
          }
          case 7: {
            if (present) {
              this.priorRequestInSessionCount = (Integer)gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
              continue;
            }
            break;
          }
          default:
            // Unknown indices have their whole value skipped.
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
      if (!(other instanceof AppStats)) {
        return false;
      }
      AppStats that = (AppStats)other;
      if (!Intrinsics.areEqual(this.sequenceNumber, that.sequenceNumber)) {
        return false;
      }
      // Primitive fields are compared by value directly, and only the string needs a null-safe
      // check.
      if (this.priorRequestCount != that.priorRequestCount) {
        return false;
      }
      if (this.priorRequestInSessionCount != that.priorRequestInSessionCount) {
        return false;
      }
      if (this.timeInSessionMilliseconds != that.timeInSessionMilliseconds) return false;
      return true;
    }

    @Override
    public String toString() {
      String sequence = this.sequenceNumber;
      int requests = this.priorRequestCount;
      int sessionRequests = this.priorRequestInSessionCount;
      long sessionTime = this.timeInSessionMilliseconds;
      return "AppStats(sequenceNumber=" + sequence + ", priorRequestCount=" + requests + ", priorRequestInSessionCount=" + sessionRequests + ", timeInSessionMilliseconds=" + sessionTime + ')';
    }
}
