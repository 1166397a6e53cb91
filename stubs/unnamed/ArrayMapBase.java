// Stand-in for androidx.collection's SimpleArrayMap: keys kept in an array sorted by hash code, key
// and value side by side in keyValues. Working stand-in (the GNSS callback registry uses it).
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public class ArrayMapBase {
    public int[] hashes;
    public Object[] keyValues;
    public int count;

    public ArrayMapBase() {
        this(0);
    }

    public ArrayMapBase(int capacity) {
        hashes = new int[capacity];
        keyValues = new Object[capacity * 2];
    }

    // Index of the key, or the bitwise complement of where it would be inserted
    private int indexOfKey(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        int low = 0;
        int high = count - 1;
        int found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int h = hashes[mid];
            if (h < hash) {
                low = mid + 1;
            } else if (h > hash) {
                high = mid - 1;
            } else {
                found = mid;
                break;
            }
        }
        if (found < 0) return ~low;
        int start = found;
        while (start > 0 && hashes[start - 1] == hash) start--;
        int end = start;
        while (end < count && hashes[end] == hash) {
            if (Objects.equals(key, keyValues[2 * end])) return end;
            end++;
        }
        return ~end;
    }

    public int size() {
        return count;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        for (int i = 0; i < count; i++) {
            if (Objects.equals(value, keyValues[2 * i + 1])) return true;
        }
        return false;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? keyValues[2 * index + 1] : null;
    }

    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object old = keyValues[2 * index + 1];
            keyValues[2 * index + 1] = value;
            return old;
        }
        index = ~index;
        if (count == hashes.length) {
            // Capacity doubles with a floor of four, so it runs 0, 4, 8, 16, while SimpleArrayMap
            // goes 4, 8 and then grows by half, as 8 to 12.
            int capacity = Math.max(4, count * 2);
            hashes = Arrays.copyOf(hashes, capacity);
            keyValues = Arrays.copyOf(keyValues, capacity * 2);
        }
        System.arraycopy(hashes, index, hashes, index + 1, count - index);
        System.arraycopy(keyValues, 2 * index, keyValues, 2 * index + 2, 2 * (count - index));
        hashes[index] = key == null ? 0 : key.hashCode();
        keyValues[2 * index] = key;
        keyValues[2 * index + 1] = value;
        count++;
        return null;
    }

    /**
     * The arrays never shrink, unlike SimpleArrayMap, which reallocates when a large map falls
     * under a third full.
     */
    public Object remove(Object key) {
        int index = indexOfKey(key);
        if (index < 0) return null;
        Object old = keyValues[2 * index + 1];
        System.arraycopy(hashes, index + 1, hashes, index, count - index - 1);
        System.arraycopy(keyValues, 2 * index + 2, keyValues, 2 * index, 2 * (count - index - 1));
        count--;
        keyValues[2 * count] = null;
        keyValues[2 * count + 1] = null;
        return old;
    }

    /**
     * Capacity is kept, while SimpleArrayMap drops to empty arrays.
     */
    public void clear() {
        Arrays.fill(keyValues, 0, 2 * count, null);
        count = 0;
    }
}
