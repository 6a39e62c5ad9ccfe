/*
 * Writes the JSON property name that belongs to an integer index.
 */
package ads.serialization;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public interface FieldNameWriter {
    void writeName(JsonWriter writer, int index) throws IOException;
}
