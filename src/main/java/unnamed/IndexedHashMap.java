/*
 * Map on top of ArrayMapBase, which stores hashes in one array and keys and values in another with
 * two slots per entry. The entry, key and value views are each created on first request and then
 * cached, so repeated calls return the same object. Bulk key checks and removals go through the
 * base class lookups.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;

public final class IndexedHashMap extends ArrayMapBase implements Map {
    public EntrySetView entrySetCache;
    public KeySetView keySetCache;
    public ValuesView valuesCache;

    public IndexedHashMap() {
    }

    public IndexedHashMap(int capacity) {
        super(capacity);
    }

    /**
     * Stops at the first missing key; an empty collection yields true.
     */
    public final boolean containsAllKeys(Collection collection) {
        for (Object object : collection) {
            if (super.containsKey(object)) continue;
            return false;
        }
        return true;
    }

    /**
     * Reports a change by comparing the entry count before and after, so keys that are absent or
     * repeated in the collection count nothing extra.
     */
    public final boolean removeAllKeys(Collection collection) {
        int initialSize = this.count;
        for (Object object : collection) {
            super.remove(object);
        }
        return initialSize != this.count;
    }

    @Override
    public final Set entrySet() {
        EntrySetView entrySetView;
        EntrySetView entrySetView2 = this.entrySetCache;
        if (entrySetView2 == null) {
            entrySetView2 = new EntrySetView(this, (byte) 0);
            this.entrySetCache = entrySetView2;
        }
        entrySetView = entrySetView2;
        return entrySetView;
    }

    @Override
    public final Set keySet() {
        KeySetView keySetView;
        KeySetView keySetView2 = this.keySetCache;
        if (keySetView2 == null) {
            keySetView2 = new KeySetView(this);
            this.keySetCache = keySetView2;
        }
        keySetView = keySetView2;
        return keySetView;
    }

    @Override
    public final void putAll(Map map) {
        // Grows both arrays once to fit every incoming entry before inserting. For example, with 3
        // entries and a 4-entry argument, hashes grows to 7 and keyValues to 14. Duplicate keys
        // can leave spare room.
        int n = this.count;
        int n2 = map.size() + n;
        int expectedCount = this.count;
        int[] hashes = this.hashes;
        if (hashes.length < n2) {
            this.hashes = Arrays.copyOf(hashes, n2);
            this.keyValues = Arrays.copyOf(this.keyValues, n2 * 2);
        }
        // Throws if the entry count changed while the arrays were being grown.
        if (this.count != expectedCount) {
            throw new ConcurrentModificationException();
        }
        for (Object object : map.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        ValuesView valuesView;
        ValuesView valuesView2 = this.valuesCache;
        if (valuesView2 == null) {
            valuesView2 = new ValuesView(this);
            this.valuesCache = valuesView2;
        }
        valuesView = valuesView2;
        return valuesView;
    }
}
