// Declarations only: stands for kotlin's MapsKt helpers (getValue).
package unnamed;

import java.util.Map;

public final class MapUtils {
    public static Object getValue(Map map, Object key) {
        // Always throws, even for a present key, unlike Kotlin's getValue.
        throw new UnsupportedOperationException();
    }
}
