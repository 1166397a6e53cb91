// Declarations only: stands for kotlinx.serialization's StringSerializer.
package unnamed;

/**
 * Every method throws; StringSerializer encodes and decodes strings.
 */
public class ValueTypes implements Codec {
    public static final ValueTypes INSTANCE = new ValueTypes();
    public static SchemaType DESCRIPTOR;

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
