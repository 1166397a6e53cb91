// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

import java.util.HashMap;

public final class CompactMap<K, V> {
    private final HashMap<K, V> map;

    public CompactMap(int capacity) {
        map = new HashMap<>(capacity);
    }

    public V get(K key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }
}
