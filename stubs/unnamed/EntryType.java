// Declarations only: stands for kotlinx.serialization map entry descriptor (MapEntryClassDesc).
package unnamed;

public class EntryType implements SchemaType {
    public EntryType(SchemaType keySchema, SchemaType valueSchema) {
    }
}
