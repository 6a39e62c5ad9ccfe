/*
 * Holds a nullable network-state integer and a nullable metered flag, and converts them to and
 * from a JSON object keyed by indexes 101 and 89. write always emits both keys. read accepts them
 * in any order, maps a JSON null to a null field and skips any other index.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.RuntimeTypeAdapters;
import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

public final class NetworkSignals {
	/**
	 * Both fields start null and stay null when read finds no key for them.
	 */
	public Integer activeNetworkState = null;
	public Boolean isActiveNetworkMetered = null;

	public NetworkSignals() {
		this('\0');
	}

	private NetworkSignals(byte unused) {}

	/**
	 * Chains to the private byte constructor, which sets nothing beyond the null initializers.
	 */
	public NetworkSignals(char unused) {
		this((byte) 0);
	}

	/**
	 * Index 101 is written before 89, and read does not depend on that order.
	 */
	public final void write(Gson gson, JsonWriter writer, FieldNameWriter fieldNameWriter) throws IOException {
		writer.beginObject();
		fieldNameWriter.writeName(writer, 101);
		RuntimeTypeAdapters.resolveForClass(gson, Integer.class, activeNetworkState).write(writer, activeNetworkState);
		fieldNameWriter.writeName(writer, 89);
		RuntimeTypeAdapters.resolveForClass(gson, Boolean.class, isActiveNetworkMetered).write(writer, isActiveNetworkMetered);
		writer.endObject();
	}

	public final void read(Gson gson, JsonReader reader, NameIndexReader nameIndexReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			int nextInt = nameIndexReader.readIndex(reader);
			// Decided before branching so a JSON null leads to a null field and the shared
			// nextNull call instead of an Integer or Boolean adapter.
			boolean hasValue = reader.peek() != JsonToken.NULL;
			if (nextInt != 89) {
				if (nextInt != 101) {
					reader.skipValue();
					continue;
				} else if (hasValue) {
					activeNetworkState = (Integer) gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
					continue;
				} else {
					activeNetworkState = null;
				}
			} else if (hasValue) {
				isActiveNetworkMetered = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
				continue;
			} else {
				// Only the two null branches fall through to nextNull, which removes the null
				// token so the next readIndex sees a key.
				isActiveNetworkMetered = null;
			}
			// consume the JSON null of a field that was set to null
			reader.nextNull();
		}
		reader.endObject();
	}

	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof NetworkSignals)) {
			return false;
		}
		NetworkSignals networkSignals = (NetworkSignals) other;
		if (!Intrinsics.areEqual(activeNetworkState, networkSignals.activeNetworkState)) {
			return false;
		}
		return Intrinsics.areEqual(isActiveNetworkMetered, networkSignals.isActiveNetworkMetered);
	}

	public final int hashCode() {
		Integer num = activeNetworkState;
		// Example: activeNetworkState = 2 and isActiveNetworkMetered = true give 2 * 31 + 1231 =
		// 1293, since Boolean.TRUE hashes to 1231.
		int hashCode = ((num == null ? 0 : num.hashCode()) * 31);
		Boolean bool = isActiveNetworkMetered;
		return hashCode + (bool != null ? bool.hashCode() : 0);
	}

	public final String toString() {
		Integer num = activeNetworkState;
		Boolean bool = isActiveNetworkMetered;
		return "NetworkSignals(activeNetworkState=" + num + ", isActiveNetworkMetered=" + bool + ")";
	}
}
