// Declarations only: stands for crashlytics' KeysMap / UserMetadata store.
package unnamed;

import java.util.Map;

public class KeyValueStore {
    public Map entries;

    public void setValue(String key, String value) {
        throw new UnsupportedOperationException();
    }
}
