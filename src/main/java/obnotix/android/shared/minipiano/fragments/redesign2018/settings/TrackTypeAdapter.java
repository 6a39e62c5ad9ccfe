/*
 * Converts MidiAdjustmentRepository.MidiAdjustmentStorage objects to and from a Gson JSON stream.
 * The object's own writeTo and readFrom do the field work, using the Gson instance and the
 * nameWriter or indexReader supplied at construction, while null values are handled here.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class TrackTypeAdapter extends TypeAdapter implements c.a.a.f {

    private c.a.a.b_2 indexReader;
    private Gson gson;
    private c.a.a.d_2 nameWriter;

    public TrackTypeAdapter(Gson gson, c.a.a.b_2 indexReader, c.a.a.d_2 nameWriter) {
        this.gson = gson;
        this.indexReader = indexReader;
        this.nameWriter = nameWriter;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.f();
        } else {
            // Any non-null value of another type fails this cast with ClassCastException.
            MidiAdjustmentRepository.MidiAdjustmentStorage track = (MidiAdjustmentRepository.MidiAdjustmentStorage) value;
            track.writeTo(gson, out, nameWriter);
        }
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        if (in.f() == JsonToken.NULL) {
            in.n();
            return null;
        }

        // An empty storage object is created first and then filled from the stream by readFrom.
        MidiAdjustmentRepository.MidiAdjustmentStorage tab = new MidiAdjustmentRepository.MidiAdjustmentStorage();
        tab.readFrom(gson, in, indexReader);
        return tab;
    }
}
