// Declarations only: stands for kotlinx.serialization's CompositeEncoder.
package unnamed;

public interface RecordWriterScope {
    RecordWriterScope beginRecord(SchemaType schema);

    void writeElement(SchemaType schema, int index, Codec codec, Object value);

    void endRecord(SchemaType schema);
}
