/*
 * Reads the next JSON property name and returns its integer index.
 */
package ads.serialization;

import com.google.gson.stream.JsonReader;
import java.io.IOException;

public interface NameIndexReader {
    int readIndex(JsonReader reader) throws IOException;
}
