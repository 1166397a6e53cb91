/*
 * A LinkedHashMap that keeps insertion order and can be frozen: the mutable flag gates every
 * mutating override, and EMPTY is a frozen shared instance. Keys and values must be non-null.
 * Equality and hashing treat byte[] values by content rather than identity, so two maps holding
 * equal arrays compare equal and hash alike. mutableCopy returns an editable map from a frozen
 * one.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {
    public static final ImmutableLinkedMap EMPTY = new ImmutableLinkedMap();
    public boolean mutable;
    static {
        // Frozen right after construction, so any put, putAll, remove or clear on the shared empty
        // map throws UnsupportedOperationException.
        EMPTY.mutable = false;
    }
    /**
     * Byte arrays are hashed over their full contents, and a result of 0 is replaced by 1.
     * EnumLite values are rejected, and any other object uses its own hashCode, so null throws
     * NullPointerException.
     */
    public static int hashOf(Object o) {
        int hash;
        if (o instanceof byte[]) {
            byte[] a = (byte[]) o;
            hash = HashUtil.hashBytes(a.length, a, 0, a.length);
            if (hash == 0) {
                hash = 1;
            }
            return hash;
        } else if (o instanceof EnumLite) {
            throw new UnsupportedOperationException();
        } else {
            return o.hashCode();
        }
    }
    public ImmutableLinkedMap() {
        this.mutable = true;
    }

    /**
     * An empty source yields a fresh map rather than a copy; a non-empty one is copied in order.
     * The copying constructor leaves mutable at its default false, so it is set here.
     */
    public final ImmutableLinkedMap mutableCopy() {
        if (isEmpty()) {
            return new ImmutableLinkedMap();
        } else {
            ImmutableLinkedMap copy = new ImmutableLinkedMap(this);
            copy.mutable = true;
            return copy;
        }
    }
    public final void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }
    @Override
    public final Set entrySet() {
        // Empty maps return the shared empty set instead of a live view of the table.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }
    @Override
    public final boolean equals(Object o) {
        if (o instanceof Map) {
            Map map = (Map) o;
            if (this != map) {
                if (size() == map.size()) {
                    Iterator iterator = entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (!map.containsKey(entry.getKey())) {
                            return false;
                        } else {
                            Object value = entry.getValue();
                            Object otherValue = map.get(entry.getKey());
                            // byte[] values are compared element by element, so {1,2} equals a
                            // separate {1,2}; every other value uses its own equals.
                            boolean equal = value instanceof byte[] && otherValue instanceof byte[] ?
                                Arrays.equals((byte[]) value, (byte[]) otherValue) :
                                value.equals(otherValue);
                            if (!equal) {
                                return false;
                            }
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    @Override
    public final int hashCode() {
        int hashCode = 0;
        for (Object entry : entrySet()) {
            Map.Entry entry1 = (Map.Entry) entry;
            int keyHash = hashOf(
                entry1.getKey()
            );
            int valueHash = hashOf(
                entry1.getValue()
            );
            // Each entry adds keyHash XOR valueHash, and a sum does not depend on order, so maps
            // that are equal with different insertion orders still get the same hash.
            hashCode += keyHash ^ valueHash;
        }
        return hashCode;
    }
    @Override
    public final Object put(Object k, Object v) {
        checkMutable();
        // getClass on the key and on the value throws NullPointerException for null, before the
        // map is changed.
        k.getClass();
        v.getClass();
        return super.put(k, v);
    }
    @Override
    public final void putAll(Map m) {
        checkMutable();
        // keys and values must all be non-null
        for (Object k : m.keySet()) {
            if (k != null) {
                Object value = m.get(k);
                if (value == null) {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        }
        // Reached only after every key and value has passed the check, so a rejected map adds no
        // entries.
        super.putAll(m);
    }
    @Override
    public final Object remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    /**
     * Copies entries in the source's iteration order; mutable is not set here.
     */
    public ImmutableLinkedMap(Map map) {
        super(map);
    }
}
