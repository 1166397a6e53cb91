/*
 * Mutable key-value entry of a SortedEntryMap, ordered by key alone. equals and hashCode follow
 * the Map.Entry rules, comparing key and value with nulls allowed, so it equals any other
 * Map.Entry with the same contents. setValue asks the owning map for permission before it writes.
 */
package unnamed;

import java.util.Map;

public final class SimpleEntry implements Map.Entry, Comparable {
    public final Comparable key;

    public Object value;
    public final SortedEntryMap owner;

    public SimpleEntry(SortedEntryMap owner, Comparable comparable, Object obj) {
        this.owner = owner;
        this.key = comparable;
        this.value = obj;
    }

    /**
     * Throws ClassCastException for an argument that is not a SimpleEntry, and
     * NullPointerException when this key is null.
     */
    public final int compareTo(Object obj) {
        return this.key.compareTo(((SimpleEntry) obj).key);
    }

    public final boolean equals(Object obj) {
        Comparable comparable;
        if (obj == this) {
            return true;
        }
        if ((obj instanceof Map.Entry) && ((comparable = this.key) == null ? ((Map.Entry) obj).getKey() == null : comparable.equals(((Map.Entry) obj).getKey()))) {
            Object obj2 = this.value;
            Object value2 = ((Map.Entry) obj).getValue();
            if (obj2 == null ? value2 == null : obj2.equals(value2)) {
                return true;
            }
        }
        return false;
    }

    public final Object getKey() {
        return this.key;
    }

    public final Object getValue() {
        return this.value;
    }

    public final int hashCode() {
        int i = 0;
        Comparable comparable = this.key;
        int hashCode = comparable == null ? 0 : comparable.hashCode();
        Object obj = this.value;
        if (obj != null) {
            i = obj.hashCode();
        }
        // Key hash XOR value hash, with null counting as 0; for example, hashes 5 and 3 give 6.
        return hashCode ^ i;
    }

    public final Object setValue(Object obj) {
        this.owner.ensureMutable();
        Object obj2 = this.value;
        this.value = obj;
        return obj2;
    }

    public final String toString() {
        return this.key + "=" + this.value;
    }
}
