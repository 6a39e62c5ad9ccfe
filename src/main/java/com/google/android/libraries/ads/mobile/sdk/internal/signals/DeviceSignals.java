/*
 * Holds device-level signals and converts them to and from a JSON object whose keys are numeric
 * field indexes. The data is five nested bundles (battery, browser, memory, network, Play Store)
 * plus buildName and remainingDataPartitionSpaceKilobytes. write emits all seven entries in a
 * fixed order through the FieldNameWriter. read accepts keys in any order through the
 * NameIndexReader and branches on each index. equals, hashCode and toString all cover the same
 * seven fields.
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
import java.util.Objects;

public final class DeviceSignals {
	/**
	 * The five bundles are non-null after construction, but read sets any of them to null when the
	 * JSON holds null for its key.
	 */
	public BatterySignals batterySignals;
	public BrowserSignals browserSignals;
	public MemorySignals memorySignals;
	public NetworkSignals networkSignals;
	public PlayStoreSignals playStoreSignals;
	/**
	 * Both start null and stay null unless read meets a non-null value for index 227 or 78.
	 */
	public String buildName;
	public Long remainingDataPartitionSpaceKilobytes;

	/**
	 * Each bundle argument is checked with Intrinsics.checkNotNullParameter, which throws on null
	 * before any field is assigned.
	 */
	private DeviceSignals(BatterySignals batterySignals, BrowserSignals browserSignals, MemorySignals memorySignals, NetworkSignals networkSignals, PlayStoreSignals playStoreSignals) {
		Intrinsics.checkNotNullParameter(batterySignals, "");
		Intrinsics.checkNotNullParameter(browserSignals, "");
		Intrinsics.checkNotNullParameter(memorySignals, "");
		Intrinsics.checkNotNullParameter(networkSignals, "");
		Intrinsics.checkNotNullParameter(playStoreSignals, "");
		this.batterySignals = batterySignals;
		this.browserSignals = browserSignals;
		this.memorySignals = memorySignals;
		this.networkSignals = networkSignals;
		this.playStoreSignals = playStoreSignals;
		buildName = null;
		remainingDataPartitionSpaceKilobytes = null;
	}

	/**
	 * Builds empty nested bundles through the byte overload, so a deserialized instance keeps
	 * non-null sub-objects for any keys the JSON omits.
	 */
	public DeviceSignals() {
		this((byte) 0);
	}

	public DeviceSignals(byte unused) {
		this(new BatterySignals('\0'), new BrowserSignals('\0'), new MemorySignals('\0'), new NetworkSignals('\0'), new PlayStoreSignals());
	}

	/**
	 * Writes the keys in the order 37, 215, 24, 208, 106, 227, 78, each followed by its field's
	 * value. The name for each key is written even when the field is null. read matches on these
	 * same indexes, so changing a number here breaks round-tripping.
	 */
	public final void write(Gson gson, JsonWriter writer, FieldNameWriter fieldNameWriter) throws IOException {
		writer.beginObject();
		fieldNameWriter.writeName(writer, 37);
		RuntimeTypeAdapters.resolveForClass(gson, BatterySignals.class, batterySignals).write(writer, batterySignals);
		fieldNameWriter.writeName(writer, 215);
		RuntimeTypeAdapters.resolveForClass(gson, BrowserSignals.class, browserSignals).write(writer, browserSignals);
		fieldNameWriter.writeName(writer, 24);
		RuntimeTypeAdapters.resolveForClass(gson, MemorySignals.class, memorySignals).write(writer, memorySignals);
		fieldNameWriter.writeName(writer, 208);
		RuntimeTypeAdapters.resolveForClass(gson, NetworkSignals.class, networkSignals).write(writer, networkSignals);
		fieldNameWriter.writeName(writer, 106);
		RuntimeTypeAdapters.resolveForClass(gson, PlayStoreSignals.class, playStoreSignals).write(writer, playStoreSignals);
		fieldNameWriter.writeName(writer, 227);
		RuntimeTypeAdapters.resolveForClass(gson, String.class, buildName).write(writer, buildName);
		fieldNameWriter.writeName(writer, 78);
		RuntimeTypeAdapters.resolveForClass(gson, Long.class, remainingDataPartitionSpaceKilobytes).write(writer, remainingDataPartitionSpaceKilobytes);
		writer.endObject();
	}

	/**
	 * Reads each key as an index and branches on it. Unknown indexes are skipped with skipValue,
	 * so extra keys do not stop parsing. A repeated key is simply assigned again, so the last
	 * value wins.
	 */
	public final void read(Gson gson, JsonReader reader, NameIndexReader nameIndexReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			int i = nameIndexReader.readIndex(reader);
			// Peeked before branching so a JSON null becomes a null field instead of being handed
			// to a nested adapter.
			boolean hasValue = reader.peek() != JsonToken.NULL;
			if (i != 24) {
				if (i != 37) {
					if (i != 78) {
						if (i != 106) {
							if (i != 208) {
								if (i != 215) {
									if (i != 227) {
										// An unknown index has its value skipped whatever its
										// kind, whether object, array, primitive or null.
										reader.skipValue();
										continue;
									} else if (hasValue) {
										buildName = (String) gson.getAdapter(TypeToken.get(String.class)).read(reader);
										continue;
									} else {
										buildName = null;
									}
								} else if (hasValue) {
									// Nested bundles are read through the adapter that gson
									// resolves for their class, not by calling their read method
									// directly.
									browserSignals = (BrowserSignals) gson.getAdapter(TypeToken.get(BrowserSignals.class)).read(reader);
									continue;
								} else {
									browserSignals = null;
								}
							} else if (hasValue) {
								networkSignals = (NetworkSignals) gson.getAdapter(TypeToken.get(NetworkSignals.class)).read(reader);
								continue;
							} else {
								networkSignals = null;
							}
						} else if (hasValue) {
							playStoreSignals = (PlayStoreSignals) gson.getAdapter(TypeToken.get(PlayStoreSignals.class)).read(reader);
							continue;
						} else {
							playStoreSignals = null;
						}
					} else if (hasValue) {
						remainingDataPartitionSpaceKilobytes = (Long) gson.getAdapter(TypeToken.get(Long.class)).read(reader);
						continue;
					} else {
						remainingDataPartitionSpaceKilobytes = null;
					}
				} else if (hasValue) {
					batterySignals = (BatterySignals) gson.getAdapter(TypeToken.get(BatterySignals.class)).read(reader);
					continue;
				} else {
					batterySignals = null;
				}
			} else if (hasValue) {
				memorySignals = (MemorySignals) gson.getAdapter(TypeToken.get(MemorySignals.class)).read(reader);
				continue;
			} else {
				// Each null branch falls through to the shared nextNull call after the if-chain.
				// The non-null branches and the skip branch use continue and never reach it.
				// Without it, the null token would remain where readIndex expects the next key.
				memorySignals = null;
			}
			// consume the JSON null of a field that was set to null
			reader.nextNull();
		}
		// hasNext returned false, so the reader is at the closing brace this call consumes.
		reader.endObject();
	}

	/**
	 * Compares the seven fields with Intrinsics.areEqual, which treats two nulls as equal, and
	 * returns false at the first mismatch.
	 */
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof DeviceSignals)) {
			return false;
		}
		DeviceSignals deviceSignals = (DeviceSignals) other;
		if (!Intrinsics.areEqual(batterySignals, deviceSignals.batterySignals)) {
			return false;
		}
		if (!Intrinsics.areEqual(browserSignals, deviceSignals.browserSignals)) {
			return false;
		}
		if (!Intrinsics.areEqual(memorySignals, deviceSignals.memorySignals)) {
			return false;
		}
		if (!Intrinsics.areEqual(networkSignals, deviceSignals.networkSignals)) {
			return false;
		}
		if (!Intrinsics.areEqual(playStoreSignals, deviceSignals.playStoreSignals)) {
			return false;
		}
		if (!Intrinsics.areEqual(buildName, deviceSignals.buildName)) {
			return false;
		}
		return Intrinsics.areEqual(remainingDataPartitionSpaceKilobytes, deviceSignals.remainingDataPartitionSpaceKilobytes);
	}

	/**
	 * Terms are combined with 31 in field order, so reordering them changes every hash. A null
	 * field (a nested bundle after read of a JSON null, buildName, remainingDataPartitionSpaceKilobytes) contributes 0.
	 */
	public final int hashCode() {
		// The buildName term is added before one last multiply by 31. For example, buildName = "a"
		// (hash 97) contributes 97 * 31 = 3007 to the result.
		int hashCode = (((((((((Objects.hashCode(batterySignals) * 31) + Objects.hashCode(browserSignals)) * 31) + Objects.hashCode(memorySignals)) * 31) + Objects.hashCode(networkSignals)) * 31) + Objects.hashCode(playStoreSignals)) * 31);
		String str = buildName;
		int hashCode2 = hashCode + (str == null ? 0 : str.hashCode());
		Long l = remainingDataPartitionSpaceKilobytes;
		return (hashCode2 * 31) + (l != null ? l.hashCode() : 0);
	}

	/**
	 * Nested bundles are printed through their own toString, and null fields print as "null".
	 */
	public final String toString() {
		BatterySignals batterySignals2 = batterySignals;
		BrowserSignals browserSignals2 = browserSignals;
		MemorySignals memorySignals2 = memorySignals;
		NetworkSignals networkSignals2 = networkSignals;
		PlayStoreSignals playStoreSignals2 = playStoreSignals;
		String str = buildName;
		Long l = remainingDataPartitionSpaceKilobytes;
		return "DeviceSignals(batterySignals=" + batterySignals2 + ", browserSignals=" + browserSignals2 + ", memorySignals=" + memorySignals2 + ", networkSignals=" + networkSignals2 + ", playStoreSignals=" + playStoreSignals2 + ", buildName=" + str + ", remainingDataPartitionSpaceKilobytes=" + l + ")";
	}
}
