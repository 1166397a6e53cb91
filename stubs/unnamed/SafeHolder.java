// Declarations only: stands for kotlinx.serialization safe codec wrapper.
package unnamed;

public class SafeHolder implements Codec {
    public SafeHolder(Codec codec) {
    }

    @Override
    public SchemaType getSchema() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void encode(RecordWriterScope writer, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object decode(RecordReader reader) {
        throw new UnsupportedOperationException();
    }
}
