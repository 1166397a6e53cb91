// Declarations only: stands for kotlinx.serialization's CompositeDecoder.
package unnamed;

public interface RecordReader {
    RecordReader beginRecord(SchemaType schema);

    int nextIndex(SchemaType schema);

    Object readElement(SchemaType schema, int index, Codec codec, Object previous);

    void endRecord(SchemaType schema);
}
