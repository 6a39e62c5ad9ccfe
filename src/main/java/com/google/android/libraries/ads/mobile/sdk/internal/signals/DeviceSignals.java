package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.RuntimeTypeAdapters;
import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

/**
 * Signal bundle that writes itself as one object with seven members in a fixed order and reads
 * them back in any order.
 */
public final class DeviceSignals {
	public BatterySignals batterySignals;
	public BrowserSignals browserSignals;
	public MemorySignals memorySignals;
	public NetworkSignals networkSignals;
	public PlayStoreSignals playStoreSignals;
	public String buildName;
	public Long remainingDataPartitionSpaceKilobytes;

	/**
	 * Only the five nested bundles come from the caller. buildName and
	 * remainingDataPartitionSpaceKilobytes always start null.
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
	 * DeviceSignalsTypeAdapter builds instances this way before calling read, so every nested
	 * bundle starts as a fresh empty instance and not null.
	 */
	public DeviceSignals() {
		this((byte) 0);
	}

	/**
	 * The byte argument is ignored; it only selects this overload, which supplies a new empty
	 * instance of each nested bundle.
	 */
	public DeviceSignals(byte unused) {
		this(new BatterySignals('\0'), new BrowserSignals('\0'), new MemorySignals('\0'), new NetworkSignals('\0'), new PlayStoreSignals('\0'));
	}

	/**
	 * Null fields are still passed to their adapter, not skipped. Each index given to writeName
	 * must match the one read maps to the same field, e.g. 37 for batterySignals in both.
	 */
	public final void write(com.google.c.f gson, com.google.c.d.c_2 writer, FieldNameWriter fieldNameWriter) throws IOException {
		writer.d();
		fieldNameWriter.writeName(writer, 37);
		RuntimeTypeAdapters.adapterFor(gson, BatterySignals.class, batterySignals).a(writer, batterySignals);
		fieldNameWriter.writeName(writer, 215);
		RuntimeTypeAdapters.adapterFor(gson, BrowserSignals.class, browserSignals).a(writer, browserSignals);
		fieldNameWriter.writeName(writer, 24);
		RuntimeTypeAdapters.adapterFor(gson, MemorySignals.class, memorySignals).a(writer, memorySignals);
		fieldNameWriter.writeName(writer, 208);
		RuntimeTypeAdapters.adapterFor(gson, NetworkSignals.class, networkSignals).a(writer, networkSignals);
		fieldNameWriter.writeName(writer, 106);
		RuntimeTypeAdapters.adapterFor(gson, PlayStoreSignals.class, playStoreSignals).a(writer, playStoreSignals);
		fieldNameWriter.writeName(writer, 227);
		RuntimeTypeAdapters.adapterFor(gson, String.class, buildName).a(writer, buildName);
		fieldNameWriter.writeName(writer, 78);
		RuntimeTypeAdapters.adapterFor(gson, Long.class, remainingDataPartitionSpaceKilobytes).a(writer, remainingDataPartitionSpaceKilobytes);
		writer.e();
	}

	public final void read(com.google.c.f gson, com.google.c.d.a_2 reader, NameIndexReader nameIndexReader) {
		reader.c();
		// Unknown indices are skipped, so input with extra members still reads. Members absent
		// from the input keep the values the constructor set.
		while (reader.e()) {
			int i = nameIndexReader.readIndex(reader);
			// A present value is read and the loop continues. A null value sets the field to null
			// and falls through to the call after the branches.
			boolean hasValue = reader.f() != com.google.c.d.b_2.NULL;
			if (i != 24) {
				if (i != 37) {
					if (i != 78) {
						if (i != 106) {
							if (i != 208) {
								if (i != 215) {
									if (i != 227) {
										reader.n();
										continue;
									} else if (hasValue) {
										buildName = (String) gson.a(com.google.c.c.a_2.a(String.class)).a(reader);
										continue;
									} else {
										buildName = null;
									}
								} else if (hasValue) {
									browserSignals = (BrowserSignals) gson.a(com.google.c.c.a_2.a(BrowserSignals.class)).a(reader);
									continue;
								} else {
									browserSignals = null;
								}
							} else if (hasValue) {
								networkSignals = (NetworkSignals) gson.a(com.google.c.c.a_2.a(NetworkSignals.class)).a(reader);
								continue;
							} else {
								networkSignals = null;
							}
						} else if (hasValue) {
							playStoreSignals = (PlayStoreSignals) gson.a(com.google.c.c.a_2.a(PlayStoreSignals.class)).a(reader);
							continue;
						} else {
							playStoreSignals = null;
						}
					} else if (hasValue) {
						remainingDataPartitionSpaceKilobytes = (Long) gson.a(com.google.c.c.a_2.a(Long.class)).a(reader);
						continue;
					} else {
						remainingDataPartitionSpaceKilobytes = null;
					}
				} else if (hasValue) {
					batterySignals = (BatterySignals) gson.a(com.google.c.c.a_2.a(BatterySignals.class)).a(reader);
					continue;
				} else {
					batterySignals = null;
				}
			} else if (hasValue) {
				memorySignals = (MemorySignals) gson.a(com.google.c.c.a_2.a(MemorySignals.class)).a(reader);
				continue;
			} else {
				memorySignals = null;
			}
			// consume the JSON null of a field that was set to null
			reader.j();
		}
		reader.d();
	}

	/**
	 * Compares all seven fields in declaration order and returns false at the first mismatch.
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
	 * buildName or remainingDataPartitionSpaceKilobytes contributes 0.
	 */
	public final int hashCode() {
		int hashCode = (((((((((batterySignals.hashCode() * 31) + browserSignals.hashCode()) * 31) + memorySignals.hashCode()) * 31) + networkSignals.hashCode()) * 31) + playStoreSignals.hashCode()) * 31);
		String str = buildName;
		int hashCode2 = hashCode + (str == null ? 0 : str.hashCode());
		Long l = remainingDataPartitionSpaceKilobytes;
		return (hashCode2 * 31) + (l != null ? l.hashCode() : 0);
	}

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
