package com.google.android.libraries.ads.mobile.sdk.internal.configloader;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.TypeAdapterMarker;

import com.google.c.d.a_2;
import com.google.c.d.b_2;
import com.google.c.d.c_2;
import com.google.c.f;
import com.google.c.y;

import java.io.IOException;

/**
 * Delegates to ConfigLoaderRequest.write and read, using the id reader and writer given at
 * construction.
 */
public final class ConfigLoaderRequestAdapter extends y implements TypeAdapterMarker {
  private f gson;
  
  private NameIndexReader fieldIdReader;
  
  private FieldNameWriter fieldIdWriter;
  
  public ConfigLoaderRequestAdapter(f gson, NameIndexReader fieldIdReader, FieldNameWriter fieldIdWriter) {
    this.gson = gson;
    this.fieldIdReader = fieldIdReader;
    this.fieldIdWriter = fieldIdWriter;
  }
  
  @Override
  public final void a(c_2 writer, Object valueOrDefault) throws IOException {
    // A null request goes to writer.f(), and write is never called.
    if (valueOrDefault == null) {
      writer.f();
      return;
    } 
    ((ConfigLoaderRequest)valueOrDefault).write(this.gson, writer, this.fieldIdWriter);
  }
  
  @Override
  public final Object a(a_2 reader) {
    // A null input token yields null without creating an instance. Otherwise a fresh instance, all
    // fields at defaults, is filled by read.
    if (reader.f() == b_2.NULL) {
      reader.n();
      return null;
    } 
    ConfigLoaderRequest configLoaderRequest = new ConfigLoaderRequest();
    configLoaderRequest.read(this.gson, reader, this.fieldIdReader);
    return configLoaderRequest;
  }
}
