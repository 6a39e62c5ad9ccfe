/*
 * Holds two optional numeric quality signals, a click count and a load duration, and converts them
 * to and from a JSON object by streaming. write emits both fields under integer name indices
 * through the supplied FieldNameWriter. read maps each index from the NameIndexReader back to its
 * field, so a field's index must match in both methods. Both fields are boxed, so a null survives
 * the round trip.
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

public final class AdUnitQualitySignals {

    public Integer priorClickCount;

    public Long loadDuration;

    public AdUnitQualitySignals(Integer priorClickCount, Long loadDuration) {
        this.priorClickCount = priorClickCount;
        this.loadDuration = loadDuration;
    }

    public AdUnitQualitySignals() {}

    public void write(Gson gson, JsonWriter writer, FieldNameWriter nameWriter) throws IOException {
      writer.beginObject();
      // Index 100 pairs with case 100 in read, and 113 with case 113; changing one side alone
      // makes read skip that field as unknown.
      nameWriter.writeName(writer, 100);
      // The adapter returned for the declared class and current value does the writing, so a null
      // field is handed to it as is.
      RuntimeTypeAdapters.resolveForClass(gson, Integer.class, this.priorClickCount).write(writer, this.priorClickCount);
      nameWriter.writeName(writer, 113);
      RuntimeTypeAdapters.resolveForClass(gson, Long.class, this.loadDuration).write(writer, this.loadDuration);
      writer.endObject();
    }

    public void read(Gson gson, JsonReader reader, NameIndexReader nameReader) throws IOException {
      reader.beginObject();
      while (reader.hasNext()) {
        int index = nameReader.readIndex(reader);
        // Peek before reading, because a JSON null has to be consumed with nextNull rather than
        // given to the value adapter.
        boolean present = reader.peek() != JsonToken.NULL;
        switch (index) {
          case 113: {
            if (present) {
              this.loadDuration = (Long)gson.getAdapter(TypeToken.get(Long.class)).read(reader);
              continue;
            }
            // An explicit JSON null clears the field, and the break leads to nextNull below, which
            // consumes the null token.
            this.loadDuration = null;
            break;
          }
          case 100: {
            if (present) {
              this.priorClickCount = (Integer)gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
              continue;
            }
            this.priorClickCount = null;
            break;
          }
          // An unknown index has its whole value skipped, so extra fields in the input are
          // tolerated and the loop continues.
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
      if (!(other instanceof AdUnitQualitySignals)) {
        return false;
      }
      AdUnitQualitySignals that = (AdUnitQualitySignals)other;
      // Intrinsics.areEqual is null-safe, so two null fields compare equal.
      if (!Intrinsics.areEqual(this.priorClickCount, that.priorClickCount)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.loadDuration, that.loadDuration)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Example: priorClickCount 2 and loadDuration null give 2 * 31 + 0 = 62.
      int result = this.priorClickCount == null ? 0 : this.priorClickCount.hashCode();
      result *= 31;
      Long duration = this.loadDuration;
      return result + (duration == null ? 0 : duration.hashCode());
    }

    @Override
    public String toString() {
      Integer clicks = this.priorClickCount;
      Long duration = this.loadDuration;
      return "AdUnitQualitySignals(priorClickCount=" + clicks + ", loadDuration=" + duration + ')';
    }
}
