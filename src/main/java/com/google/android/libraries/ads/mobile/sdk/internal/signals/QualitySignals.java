/*
 * Wraps one nullable AppStats value and serializes it as a JSON object with a single index-keyed
 * field. The nested value is handed to whatever Gson adapter handles AppStats, both when writing
 * and when reading. equals and hashCode defer to AppStats's own implementations, with null hashing
 * to 0 and equal only to null.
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

public final class QualitySignals {
  public AppStats appStats;
  @Override
  public int hashCode() {
    return appStats == null ? 0 : appStats.hashCode();
  }

  /**
   * Leaves appStats at its default of null.
   */
  public QualitySignals() {}

  public QualitySignals(AppStats string) {
    this.appStats = string;
  }

  // Field names are written as indices resolved by the name writer.
  public void write(final Gson gson, final JsonWriter json, final FieldNameWriter naming)
      throws IOException {
    json.beginObject();
    naming.writeName(json, 14);
    AppStats appStatsValue = this.appStats;
    // The nested object is written by the adapter resolved for AppStats and the current value, not
    // by code in this class.
    RuntimeTypeAdapters.resolveForClass(gson, AppStats.class, appStatsValue).write(json, appStatsValue);
    json.endObject();
  }

  // Null values clear the field; unknown fields are skipped.
  public void read(final Gson gson, final JsonReader json, final NameIndexReader naming) throws IOException {
    json.beginObject();
    while (json.hasNext()) {
      final int nameIndex = naming.readIndex(json);
      final boolean nameNullCheck = json.peek() != JsonToken.NULL;
      switch (nameIndex) {
        case 14:
          if (nameNullCheck) {
            // The reader, positioned at the value, is handed to Gson's AppStats adapter, which
            // must consume exactly that value for the loop to stay aligned.
            appStats = gson.getAdapter(TypeToken.get(AppStats.class)).read(json);
          } else {
            // An explicit JSON null drops any AppStats set earlier, while an absent key keeps it.
            appStats = null;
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
    if (!(a instanceof QualitySignals)) {
      return false;
    }
    QualitySignals other = (QualitySignals) a;
    if (!Intrinsics.areEqual(this.appStats, other.appStats)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "QualitySignals(appStats=" + this.appStats + ")";
  }
}
