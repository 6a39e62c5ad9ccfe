/*
 * Holds a mutable width, height and fluid flag and converts it to and from JSON with Gson's
 * streaming API. Each field is keyed by a numeric index that the naming helpers turn into a
 * property name. write emits all three fields in a fixed order. read accepts them in any order and
 * dispatches on the same three indices, so an index changed on one side must be changed on the
 * other. equals, hashCode and toString all cover the same three fields, so changing a field after
 * the object is placed in a hash-based collection makes it unfindable there.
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

public final class AdSizeBundle {
  public int width;

  public int height;

  public boolean isFluid;

  /**
   * The first parameter becomes width; no range check is made, so zero or negative sizes are
   * stored as given.
   */
  public AdSizeBundle(int i, int height, boolean isFluid) {
    this.width = i;
    this.height = height;
    this.isFluid = isFluid;
  }
  @Override
  public int hashCode() {
    // Width ends up multiplied by 31 twice and height once, so width 320, height 50, not fluid
    // gives 320*961 + 50*31 + 0 = 309070.
    int i = java.lang.Integer.hashCode(this.width);
    i = (i) * 31;
    i = (i + java.lang.Integer.hashCode(this.height)) * 31;
    i = i + (this.isFluid ? 1 : 0);
    return i;
  }

  public AdSizeBundle() {
    this.width = 0;
    this.height = 0;
    this.isFluid = false;
  }

  // Field names are written as indices resolved by the name writer.
  public void write(final Gson gson, final JsonWriter json, final FieldNameWriter naming)
      throws IOException {
    json.beginObject();
    naming.writeName(json, 173);
    // The primitive is boxed before being handed to the adapter resolved for int.class.
    Integer widthValue = this.width;
    RuntimeTypeAdapters.resolveForClass(gson, int.class, widthValue).write(json, widthValue);
    naming.writeName(json, 13);
    Integer heightValue = this.height;
    RuntimeTypeAdapters.resolveForClass(gson, int.class, heightValue).write(json, heightValue);
    naming.writeName(json, 225);
    Boolean isFluidValue = this.isFluid;
    RuntimeTypeAdapters.resolveForClass(gson, boolean.class, isFluidValue).write(json, isFluidValue);
    json.endObject();
  }

  // Null values are consumed and leave the field unchanged; unknown fields are skipped.
  public void read(final Gson gson, final JsonReader json, final NameIndexReader naming) throws IOException {
    json.beginObject();
    while (json.hasNext()) {
      // readIndex has to consume the property name so that the peek below sees the value that
      // follows it.
      final int namePosition = naming.readIndex(json);
      final boolean nameMatched = json.peek() != JsonToken.NULL;
      switch (namePosition) {
        case 173:
          if (nameMatched) {
            // The peek above ruled out JSON null, so the Integer read here is unboxed into the int
            // field without meeting a null.
            this.width = gson.getAdapter(TypeToken.get(Integer.class)).read(json);
          } else {
            json.nextNull();
            continue;
          }
          break;

        case 13:
          if (nameMatched) {
            this.height = gson.getAdapter(TypeToken.get(Integer.class)).read(json);
          } else {
            json.nextNull();
            continue;
          }
          break;

        case 225:
          if (nameMatched) {
            this.isFluid = gson.getAdapter(TypeToken.get(Boolean.class)).read(json);
          } else {
            json.nextNull();
            continue;
          }
          break;

        default:
          // Skipping the whole value keeps the reader positioned on the next name, so unknown
          // indices are ignored.
          json.skipValue();
          continue;
      }
    }
    json.endObject();
  }

  @Override
  public boolean equals(Object p) {
    if (this == p) {
      return true;
    }
    if (!(p instanceof AdSizeBundle)) {
      return false;
    }
    AdSizeBundle other = (AdSizeBundle) p;
    if (this.width != other.width) {
      return false;
    }
    if (this.height != other.height) {
      return false;
    }
    if (this.isFluid != other.isFluid) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "AdSizeBundle(width=" + this.width + ", height=" + this.height + ", isFluid=" + this.isFluid + ")";
  }
}
