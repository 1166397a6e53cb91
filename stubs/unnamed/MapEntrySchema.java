// Stand-in (declarations only) for the protobuf runtime's map-entry schema (key type, value type,
// default value) built by the library class MessageSchemaHolder.
package unnamed;

public final class MapEntrySchema {
    public final Object keyType;
    public final Object valueType;
    public final Object defaultValue;

    public MapEntrySchema(Object keyType, Object valueType, Object defaultValue) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }
}
