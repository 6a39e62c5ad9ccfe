/*
 * Converts ControllerAdjustment objects to and from a Gson JSON stream. The object's own write and
 * read methods do the field work, receiving the Gson instance and the nameWriter or indexReader
 * passed in at construction. Null values in both directions are handled here without touching
 * ControllerAdjustment.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ControllerAdjustmentRepository.Adjustments.ControllerAdjustment;

public final class RecordingTypeAdapter extends TypeAdapter implements c.a.a.f {

    private c.a.a.b_2 indexReader;
    private Gson gson;
    private c.a.a.d_2 nameWriter;

    public RecordingTypeAdapter(Gson gson, c.a.a.b_2 indexReader, c.a.a.d_2 nameWriter) {
        this.gson = gson;
        this.indexReader = indexReader;
        this.nameWriter = nameWriter;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.f();
        } else {
            // Because this is a raw TypeAdapter, any non-null value that is not a
            // ControllerAdjustment fails here with ClassCastException.
            ControllerAdjustment recording = (ControllerAdjustment) value;
            recording.write(gson, out, nameWriter);
        }
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        if (in.f() == JsonToken.NULL) {
            in.n();
            return null;
        }

        // A fresh empty object is created first and then filled from the stream by its own read.
        ControllerAdjustment recording = new ControllerAdjustment();
        recording.read(gson, in, indexReader);
        return recording;
    }
}
