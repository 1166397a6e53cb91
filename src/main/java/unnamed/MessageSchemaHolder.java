/*
 * Holds one shared map-entry schema with string keys and message values.
 */
package unnamed;

public abstract class MessageSchemaHolder {
   public static final MapEntrySchema SCHEMA = new MapEntrySchema(WireFieldType.STRING, WireFieldType.MESSAGE, MapValueMessage.getDefaultInstance());
}
