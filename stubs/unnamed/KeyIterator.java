// Declarations only: stands for osmdroid tile pre-cache key iterator.
package unnamed;

public class KeyIterator {
    public boolean hasNext() {
        throw new UnsupportedOperationException();
    }

    public Object next() {
        throw new UnsupportedOperationException();
    }
}
