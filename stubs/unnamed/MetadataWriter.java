// Declarations only: stands for crashlytics' MetaDataStore writer.
package unnamed;

import java.util.Map;

public class MetadataWriter {
    public void writeKeys(String sessionId, Map keys, boolean internal) {
        throw new UnsupportedOperationException();
    }
}
