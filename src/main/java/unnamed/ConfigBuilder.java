/*
 * Keeps per-type encoders in two maps: adapterByType, for types added through registerAdapter, and
 * serializerByType, seeded in the constructor with the shared String, Boolean and Date encoders.
 * Each registration puts a type into one map and removes it from the other, so the most recent
 * registration for a type is the one that stays.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

public final class ConfigBuilder implements TypeAdapterBuilder {
    public final HashMap adapterByType;
    public final HashMap serializerByType;
    public final DefaultAdapter fallbackAdapter;
    public boolean locked;

    public static final DefaultAdapter defaultAdapter;

    public static final PrimitiveAdapter stringAdapter;

    public static final PrimitiveAdapter booleanAdapter;

    public static final DateAdapter dateAdapter;

    public ConfigBuilder() {
        adapterByType = new HashMap();
        serializerByType = new HashMap();
        fallbackAdapter = ConfigBuilder.defaultAdapter;
        locked = false;
        // Each built-in serializer is paired with a removal from adapterByType, keeping the type
        // in one map only.
        serializerByType.put(String.class, ConfigBuilder.stringAdapter);
        adapterByType.remove(String.class);
        serializerByType.put(Boolean.class, ConfigBuilder.booleanAdapter);
        adapterByType.remove(Boolean.class);
        serializerByType.put(Date.class, ConfigBuilder.dateAdapter);
        adapterByType.remove(Date.class);
    }

    public final TypeAdapterBuilder registerAdapter(final Class type, final ObjectEncoder adapter) {
        this.adapterByType.put(type, adapter);
        // Drops any serializer for the same type so this adapter replaces it.
        this.serializerByType.remove(type);
        return this;
    }

    static {
        defaultAdapter = new DefaultAdapter((byte) 0);
        // The String and Boolean encoders are the same class and differ only in the byte passed.
        stringAdapter = new PrimitiveAdapter((byte) 0);
        booleanAdapter = new PrimitiveAdapter((byte) 1);
        dateAdapter = new DateAdapter();
    }
}
