/*
 * Connects ClientRequestBuildingData to the serialization layer through the superclass
 * com.google.c.y. The first a method forwards a non-null value to ClientRequestBuildingData.write.
 * The second a method builds a new instance and fills it with ClientRequestBuildingData.read,
 * passing along the stored gson object and the name reader.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.codegen.SerializationAdapter;
import java.io.IOException;

public final class ClientRequestBuildingDataAdapter extends com.google.c.y implements SerializationAdapter {
	private com.google.c.f gson;
	private NameIndexReader deserializer;
	private FieldNameWriter serializer;

	public ClientRequestBuildingDataAdapter(com.google.c.f gson, NameIndexReader deserializer, FieldNameWriter serializer) {
		this.gson = gson;
		this.deserializer = deserializer;
		this.serializer = serializer;
	}

	@Override
	public final void a(com.google.c.d.c_2 out, Object value) throws IOException {
		// A null value takes the out.f() branch and never reaches the ClientRequestBuildingData
		// cast.
		if (value == null) {
			out.f();
		} else {
			((ClientRequestBuildingData) value).write(gson, out, serializer);
		}
	}

	@Override
	public final Object a(com.google.c.d.a_2 in) throws IOException {
		// When in.f() yields com.google.c.d.b_2.NULL, in.n() is called and null is returned, so no
		// instance is created.
		if (in.f() == com.google.c.d.b_2.NULL) {
			in.n();
			return null;
		}
		ClientRequestBuildingData clientRequestBuildingData = new ClientRequestBuildingData();
		clientRequestBuildingData.read(gson, in, deserializer);
		return clientRequestBuildingData;
	}
}
