/*
 * Iterates the overlay manager's item list from the end backwards. It opens a ListIterator
 * positioned after the last element of the CopyOnWriteArrayList and wraps it in a BundleIterator.
 * The list iterator works on a snapshot, so later changes to the list do not reach it.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReverseIterable implements Iterable {
    public final OverlayManager source;

    public ReverseIterable(OverlayManager source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        // Loops until listIterator succeeds, reading size again on each attempt.
        while (true) {
            ListIterator listIterator;
            try {
                CopyOnWriteArrayList copyOnWriteArrayList = this.source.items;
                listIterator = copyOnWriteArrayList.listIterator(copyOnWriteArrayList.size());
            } catch (IndexOutOfBoundsException unused) {
                // the list shrank between size() and listIterator(); try again
                continue;
            }
            return new BundleIterator(listIterator);
        }
    }
}
