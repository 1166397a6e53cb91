// Declarations only: stands for protobuf-lite's MessageInfoFactory.
package unnamed;

public interface CanonicalDeserializerStatement {
    boolean supportsType(Class<?> type);

    RawMessageInfo getFactory(Class<?> type);
}
