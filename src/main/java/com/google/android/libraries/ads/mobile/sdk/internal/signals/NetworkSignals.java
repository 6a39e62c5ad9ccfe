package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.RuntimeTypeAdapters;
import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

/**
 * Two optional network readings, both null until they are set or read.
 */
public final class NetworkSignals {
	public Integer activeNetworkState = null;
	public Boolean isActiveNetworkMetered = null;

	public NetworkSignals() {
		this('\0');
	}

	private NetworkSignals(byte unused) {}

	public NetworkSignals(char unused) {
		this((byte) 0);
	}

	/**
	 * Index 101 goes with activeNetworkState and 89 with isActiveNetworkMetered. Read must use the
	 * same pairing.
	 */
	public final void write(com.google.c.f gson, com.google.c.d.c_2 writer, FieldNameWriter fieldNameWriter) throws IOException {
		writer.d();
		fieldNameWriter.writeName(writer, 101);
		RuntimeTypeAdapters.adapterFor(gson, Integer.class, activeNetworkState).a(writer, activeNetworkState);
		fieldNameWriter.writeName(writer, 89);
		RuntimeTypeAdapters.adapterFor(gson, Boolean.class, isActiveNetworkMetered).a(writer, isActiveNetworkMetered);
		writer.e();
	}

	public final void read(com.google.c.f gson, com.google.c.d.a_2 reader, NameIndexReader nameIndexReader) {
		reader.c();
		// Indices other than 89 and 101 are skipped. A null value clears its field instead of
		// being read through gson.
		while (reader.e()) {
			int nextInt = nameIndexReader.readIndex(reader);
			boolean hasValue = reader.f() != com.google.c.d.b_2.NULL;
			if (nextInt != 89) {
				if (nextInt != 101) {
					reader.n();
					continue;
				} else if (hasValue) {
					activeNetworkState = (Integer) gson.a(com.google.c.c.a_2.a(Integer.class)).a(reader);
					continue;
				} else {
					activeNetworkState = null;
				}
			} else if (hasValue) {
				isActiveNetworkMetered = (Boolean) gson.a(com.google.c.c.a_2.a(Boolean.class)).a(reader);
				continue;
			} else {
				isActiveNetworkMetered = null;
			}
			// consume the JSON null of a field that was set to null
			reader.j();
		}
		reader.d();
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

	/**
	 * With both fields null the hash is 0. Only the activeNetworkState term is multiplied by 31.
	 */
	public final int hashCode() {
		Integer num = activeNetworkState;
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
