/*
 * A list iterator over an immutable list whose cursor moves both ways, with the list size captured
 * when the iterator is built. Every change operation throws UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends ReadOnlyIteratorBase implements ListIterator {
    /**
     * Fixed at construction; the cursor is checked against this value and not against the list.
     */
    public final int size;
    /**
     * The cursor sits between elements and ranges from 0 to size.
     */
    public int index;
    public final ImmutableList list;

    public ReadOnlyListIterator(ImmutableList immutableList, int n) {
        super((byte) 0);
        final int size = immutableList.size();
        // A start equal to size is allowed; on a three-item list at 3, hasNext is false and
        // previous returns item 2.
        Preconditions2.checkPositionIndex(n, size);
        this.size = size;
        this.index = n;
        this.list = immutableList;
    }

    public final Object getItem(final int n) {
        return this.list.get(n);
    }

    @Override
    public final void add(Object c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    /**
     * Returns the item at the cursor, then moves the cursor forward.
     */
    @Override
    public final Object next() {
        if (this.hasNext())
            return this.getItem(this.index++);
        ErrorReporter.noSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    /**
     * Moves the cursor back first, then returns that item.
     */
    @Override
    public final Object previous() {
        if (this.hasPrevious())
            return this.getItem(--this.index);
        ErrorReporter.noSuchElement();
        return null;
    }

    /**
     * Gives -1 when the cursor is at the start.
     */
    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void set(Object c) {
        throw new UnsupportedOperationException();
    }
}
