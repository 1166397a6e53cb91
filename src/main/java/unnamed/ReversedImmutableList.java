/*
 * Shows another ImmutableList in reverse order without copying it, mapping each index i to size -
 * 1 - i of the forward list in reads, searches and sublists.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReversedImmutableList extends ImmutableList {
    public final transient ImmutableList forward;

    public ReversedImmutableList(ImmutableList forward) {
        this.forward = forward;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.forward.contains(obj);
    }

    @Override
    public final boolean isPartialView() {
        return this.forward.isPartialView();
    }

    @Override
    public final Object get(int i) {
        Preconditions2.checkElementIndex(i, this.forward.size());
        // With five elements, index 0 reads forward index 4.
        return this.forward.get((this.forward.size() - 1) - i);
    }

    @Override
    public final int indexOf(Object obj) {
        // The first match in reverse order is the last match going forward.
        int lastIndexOf = this.forward.lastIndexOf(obj);
        return lastIndexOf >= 0 ? (this.forward.size() - 1) - lastIndexOf : -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ImmutableList reverse() {
        // Reversing twice returns the original list object.
        return this.forward;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        int indexOf = this.forward.indexOf(obj);
        return indexOf >= 0 ? (this.forward.size() - 1) - indexOf : -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions2.checkRange(fromIndex, toIndex, this.forward.size());
        // With size 5, subList(1, 3) takes the forward range 2 to 4 and reverses it.
        return this.forward.subList(this.forward.size() - toIndex, this.forward.size() - fromIndex).reverse();
    }

    @Override
    public final int size() {
        return this.forward.size();
    }
}
