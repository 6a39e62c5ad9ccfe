/*
 * Converts NetworkSignals objects to and from JSON for Gson. write passes a non-null value to
 * NetworkSignals.write. read creates an empty NetworkSignals, whose fields start null, and lets
 * NetworkSignals.read fill it from the stream. The adapter only forwards its three stored
 * collaborators.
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

public final class NetworkSignalsTypeAdapter extends TypeAdapter implements SerializationAdapter {
	/**
	 * Passed unchanged to both NetworkSignals.write and NetworkSignals.read.
	 */
	private Gson gson;
	/**
	 * Only read uses this, to turn each JSON key into the index 101 or 89 that NetworkSignals.read
	 * matches.
	 */
	private NameIndexReader deserializer;
	/**
	 * Only write uses this, to emit the keys for indexes 101 and 89.
	 */
	private FieldNameWriter serializer;

	public NetworkSignalsTypeAdapter(Gson gson, NameIndexReader deserializer, FieldNameWriter serializer) {
		this.gson = gson;
		this.deserializer = deserializer;
		this.serializer = serializer;
	}

	@Override
	public final void write(JsonWriter out, Object value) throws IOException {
		// A null value goes to out.nullValue and never reaches the NetworkSignals cast.
		if (value == null) {
			out.nullValue();
		} else {
			((NetworkSignals) value).write(gson, out, serializer);
		}
	}

	@Override
	public final Object read(JsonReader in) throws IOException {
		// On a null token the adapter calls in.skipValue and returns null without building a
		// NetworkSignals.
		if (in.peek() == JsonToken.NULL) {
			in.skipValue();
			return null;
		}
		// Each non-null read returns a new instance, so a key missing from the JSON leaves that
		// field null.
		NetworkSignals networkSignals = new NetworkSignals();
		networkSignals.read(gson, in, deserializer);
		return networkSignals;
	}
}
