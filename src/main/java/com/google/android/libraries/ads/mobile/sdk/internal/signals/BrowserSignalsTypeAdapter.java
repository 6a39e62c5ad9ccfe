/*
 * Converts AdapterVersionData objects to and from JSON for Gson. write passes a non-null value to
 * the object's own write method. read creates an empty AdapterVersionData and lets its read method
 * fill it from the stream. The adapter only forwards its three stored collaborators and has no
 * parsing logic of its own.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.codegen.SerializationAdapter;
import java.io.IOException;

public final class BrowserSignalsTypeAdapter extends TypeAdapter implements SerializationAdapter {
	/**
	 * Passed unchanged to both the write and the read of AdapterVersionData.
	 */
	private Gson gson;
	/**
	 * Only read uses this, to turn each JSON key into the index the object dispatches on.
	 */
	private NameIndexReader deserializer;
	/**
	 * Only write uses this, to emit each field's key.
	 */
	private FieldNameWriter serializer;

	public BrowserSignalsTypeAdapter(Gson gson, NameIndexReader deserializer, FieldNameWriter serializer) {
		this.gson = gson;
		this.deserializer = deserializer;
		this.serializer = serializer;
	}

	@Override
	public final void write(JsonWriter out, Object value) throws IOException {
		// A null value goes to out.nullValue and never reaches the AdapterVersionData cast.
		if (value == null) {
			out.nullValue();
		} else {
			((AdapterVersionData) value).write(gson, out, serializer);
		}
	}

	@Override
	public final Object read(JsonReader in) throws IOException {
		// On a null token the adapter calls in.skipValue and returns null without building an instance.
		if (in.peek() == JsonToken.NULL) {
			in.skipValue();
			return null;
		}
		// Each non-null read returns a new instance, so no state is shared between results.
		AdapterVersionData adapterVersionData = new AdapterVersionData();
		adapterVersionData.read(gson, in, deserializer);
		return adapterVersionData;
	}
}
