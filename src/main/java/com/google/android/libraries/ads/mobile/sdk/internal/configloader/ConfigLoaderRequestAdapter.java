/*
 * Gson TypeAdapter that hands ConfigLoaderRequest serialization to the request's own write and
 * read methods, using the Gson instance and the id reader and writer it was built with.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.configloader;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.codegen.SerializationAdapter;

import java.io.IOException;

public final class ConfigLoaderRequestAdapter extends TypeAdapter implements SerializationAdapter {
  private Gson gson;
  
  private NameIndexReader fieldIdReader;
  
  private FieldNameWriter fieldIdWriter;
  
  /**
   * All three collaborators are kept and used for every later read and write.
   */
  public ConfigLoaderRequestAdapter(Gson gson, NameIndexReader fieldIdReader, FieldNameWriter fieldIdWriter) {
    this.gson = gson;
    this.fieldIdReader = fieldIdReader;
    this.fieldIdWriter = fieldIdWriter;
  }
  
  @Override
  public final void write(JsonWriter writer, Object valueOrDefault) throws IOException {
    // A null request goes to writer.nullValue(), and write is never called.
    if (valueOrDefault == null) {
      writer.nullValue();
      return;
    } 
    ((ConfigLoaderRequest)valueOrDefault).write(this.gson, writer, this.fieldIdWriter);
  }
  
  @Override
  public final Object read(JsonReader reader) throws IOException {
    // A JSON null yields a null request, and skipValue consumes that null token.
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return null;
    } 
    // Starts empty so fields absent from the JSON keep the no-argument defaults.
    ConfigLoaderRequest configLoaderRequest = new ConfigLoaderRequest();
    configLoaderRequest.read(this.gson, reader, this.fieldIdReader);
    return configLoaderRequest;
  }
}
