// Declarations only: stands for kotlinx.serialization's SerialDescriptor.
package unnamed;

public interface SchemaType {
    default Object getKind() {
        throw new UnsupportedOperationException();
    }
}
