package ads.serialization;

public interface NameIndexReader {
    /**
     * Maps the next name from reader to an index shared with FieldNameWriter, or to -1 when the
     * name is unknown.
     */
    int readIndex(com.google.c.d.a_2 reader);
}
