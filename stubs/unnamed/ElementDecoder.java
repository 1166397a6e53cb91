// Declarations only: stands for a kotlinx.serialization element decoder singleton.
package unnamed;

/**
 * Every member throws here, unlike the library serializer, which describes, encodes and decodes.
 */
public class ElementDecoder implements Codec {
    public static final ElementDecoder INSTANCE = new ElementDecoder();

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
