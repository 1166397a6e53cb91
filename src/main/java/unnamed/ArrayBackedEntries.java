/*
 * Presents one column of an interleaved pair array as a read-only indexed list. Element i sits at
 * slot 2*i, or at 2*i+1 when the constructor's first int is nonzero.
 */
package unnamed;

import java.util.Objects;

public final class ArrayBackedEntries extends x50 {
    public final transient int size;
    public final transient boolean valueOffset;
    public final transient Object[] entries;

    public ArrayBackedEntries(Object[] objArr, int i, int i2) {
        this.entries = objArr;
        this.valueOffset = i != 0;
        this.size = i2;
    }

    @Override
    public final boolean f() {
        return true;
    }

    @Override
    public final Object get(int i) {
        Preconditions2.checkElementIndex(i, this.size);
        // With size 3 and valueOffset set, index 2 reads entries[5]. A null slot throws
        // NullPointerException instead of being returned.
        int i2 = i * 2;
        int i3 = 0;
        if (this.valueOffset) {
            i3 = 1;
        }
        Object obj = this.entries[i2 + i3];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
