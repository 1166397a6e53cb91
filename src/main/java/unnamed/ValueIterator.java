/*
 * Shared iterator state over an IntSet kept in map. index walks the set's slots, lastReturned
 * remembers the slot for remove, and expectedModCount detects changes made outside the iterator.
 * remove needs a preceding returned element, and each removal refreshes the expected count.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class ValueIterator {
    public int index;
    public int lastReturned;
    public int expectedModCount;
    public Object map;

    public ValueIterator() {
        // The no-argument constructor creates the shared defaults on first use; the int
        // constructor skips this step.
        if (SharedDefaults.instance == null) {
            SharedDefaults.instance = new SharedDefaults((byte) 27);
        }
    }

    // reads a short at the given offset when it lies inside the table, else 0
    public int readShort(int base) {
        if (base < this.expectedModCount) {
            return ((ByteBuffer) this.map).getShort(this.lastReturned + base);
        }
        return 0;
    }

    public void checkForComodification() {
        IntSet set = (IntSet) map;
        if (set.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean hasNext() {
        IntSet set = (IntSet) map;
        return this.index < set.length;
    }

    public void advanceToNextValid() {
        while (true) {
            IntSet set = (IntSet) map;
            if (this.index < set.length) {
                // A negative presence marks an empty slot, which is skipped; the loop stops at the
                // first present slot or at length.
                if (set.presence[this.index] < 0) {
                    this.index++;
                    continue;
                }
            }
            break;
        }
    }

    public void remove() {
        IntSet set = (IntSet) map;
        checkForComodification();
        if (this.lastReturned != -1) {
            set.checkMutable();
            set.removeAt(this.lastReturned);
            // Reset so that a second remove without an element in between reports an error instead
            // of removing again.
            this.lastReturned = -1;
            // Taking the new modCount keeps the iterator's own removal from being reported as a
            // concurrent change.
            this.expectedModCount = set.modCount;
        } else {
            ErrorReporter.reportError("Call next() before removing element from the iterator.");
        }
    }

    public ValueIterator(int marker) {}
}
