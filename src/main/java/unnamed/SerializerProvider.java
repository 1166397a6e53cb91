/*
 * Hands out the single shared codec held by SerializerHolder.
 */
package unnamed;

public final class SerializerProvider {
    public final Codec serializer() {
        return SerializerHolder.INSTANCE;
    }
}
