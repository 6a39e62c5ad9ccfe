package ads.serialization;

public interface FieldNameWriter {
    /**
     * Writes the name stored at index. This is the reverse of NameIndexReader.readIndex.
     */
    void writeName(com.google.c.d.c_2 writer, int index);
}
