// Declarations only: stands for kotlinx.serialization's KSerializer.
package unnamed;

public interface Codec {
    SchemaType getSchema();

    void encode(RecordWriterScope writer, Object value);

    Object decode(RecordReader reader);

    default State getState() {
        throw new UnsupportedOperationException();
    }

    final class State {
        public boolean isSafe() {
            throw new UnsupportedOperationException();
        }
    }
}
