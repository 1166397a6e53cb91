// Declarations only: stands for crashlytics' MetaDataStore.
package unnamed;

public class MetadataStore {
    public Object store;
    public Object sessionId;
}
