/*
 * Holds four nullable readings (free, max and total runtime memory, plus a WebView count) and
 * converts them to and from a JSON object keyed by numeric indexes. write emits indexes 135, 179,
 * 71 and 228 in that order. read handles each key in any order and skips unknown indexes. equals
 * and hashCode both use all four fields, which keeps them consistent.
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

public final class MemorySignals {
	/**
	 * All four fields start null. read overwrites only those whose index appears, so an omitted
	 * key leaves its field null.
	 */
	public Long runtimeFreeMemory = null;
	public Long runtimeMaxMemory = null;
	public Long runtimeTotalMemory = null;
	public Integer webviewCount = null;

	/**
	 * The constructors chain from () to (char) to the private (byte) one, and none of them sets
	 * anything beyond the null field initializers.
	 */
	public MemorySignals() {
		this('\0');
	}

	private MemorySignals(byte unused) {}

	public MemorySignals(char unused) {
		this((byte) 0);
	}

	/**
	 * Each index's name is written even when its field is null. The write order does not have to
	 * match the branch order in read.
	 */
	public final void write(Gson gson, JsonWriter writer, FieldNameWriter fieldNameWriter) throws IOException {
		writer.beginObject();
		fieldNameWriter.writeName(writer, 135);
		RuntimeTypeAdapters.resolveForClass(gson, Long.class, runtimeFreeMemory).write(writer, runtimeFreeMemory);
		fieldNameWriter.writeName(writer, 179);
		RuntimeTypeAdapters.resolveForClass(gson, Long.class, runtimeMaxMemory).write(writer, runtimeMaxMemory);
		fieldNameWriter.writeName(writer, 71);
		RuntimeTypeAdapters.resolveForClass(gson, Long.class, runtimeTotalMemory).write(writer, runtimeTotalMemory);
		fieldNameWriter.writeName(writer, 228);
		RuntimeTypeAdapters.resolveForClass(gson, Integer.class, webviewCount).write(writer, webviewCount);
		writer.endObject();
	}

	public final void read(Gson gson, JsonReader reader, NameIndexReader nameIndexReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			int nextInt = nameIndexReader.readIndex(reader);
			// Checked before branching so a JSON null sets the field to null and is then consumed
			// by the shared nextNull call, not by a Long or Integer adapter.
			boolean hasValue = reader.peek() != JsonToken.NULL;
			if (nextInt != 71) {
				if (nextInt != 135) {
					if (nextInt != 179) {
						if (nextInt != 228) {
							// Skips the value of an unknown index whatever its kind.
							reader.skipValue();
							continue;
						} else if (hasValue) {
							webviewCount = (Integer) gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
							continue;
						} else {
							webviewCount = null;
						}
					} else if (hasValue) {
						runtimeMaxMemory = (Long) gson.getAdapter(TypeToken.get(Long.class)).read(reader);
						continue;
					} else {
						runtimeMaxMemory = null;
					}
				} else if (hasValue) {
					runtimeFreeMemory = (Long) gson.getAdapter(TypeToken.get(Long.class)).read(reader);
					continue;
				} else {
					runtimeFreeMemory = null;
				}
			} else if (hasValue) {
				runtimeTotalMemory = (Long) gson.getAdapter(TypeToken.get(Long.class)).read(reader);
				continue;
			} else {
				// Only the null branches reach the nextNull below. Without it, the null token
				// would be left where readIndex expects the next key.
				runtimeTotalMemory = null;
			}
			// consume the JSON null of a field that was set to null
			reader.nextNull();
		}
		reader.endObject();
	}

	/**
	 * Compares with Intrinsics.areEqual, so two null fields count as equal.
	 */
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof MemorySignals)) {
			return false;
		}
		MemorySignals memorySignals = (MemorySignals) other;
		if (!Intrinsics.areEqual(runtimeFreeMemory, memorySignals.runtimeFreeMemory)) {
			return false;
		}
		if (!Intrinsics.areEqual(runtimeMaxMemory, memorySignals.runtimeMaxMemory)) {
			return false;
		}
		if (!Intrinsics.areEqual(runtimeTotalMemory, memorySignals.runtimeTotalMemory)) {
			return false;
		}
		return Intrinsics.areEqual(webviewCount, memorySignals.webviewCount);
	}

	public final int hashCode() {
		Long l = runtimeFreeMemory;
		// Example: runtimeFreeMemory = 1L with the rest null gives 1 * 31 = 31, then 31 * 31 =
		// 961, then 961 * 31 = 29791, plus 0 for webviewCount.
		int hashCode = ((l == null ? 0 : l.hashCode()) * 31);
		Long l2 = runtimeMaxMemory;
		int hashCode2 = (hashCode + (l2 == null ? 0 : l2.hashCode())) * 31;
		Long l3 = runtimeTotalMemory;
		int hashCode3 = (hashCode2 + (l3 == null ? 0 : l3.hashCode())) * 31;
		Integer num = webviewCount;
		return hashCode3 + (num != null ? num.hashCode() : 0);
	}

	public final String toString() {
		Long l = runtimeFreeMemory;
		Long l2 = runtimeMaxMemory;
		Long l3 = runtimeTotalMemory;
		Integer num = webviewCount;
		return "MemorySignals(runtimeFreeMemory=" + l + ", runtimeMaxMemory=" + l2 + ", runtimeTotalMemory=" + l3 + ", webviewCount=" + num + ")";
	}
}
