// Stand-in for two library iterators: the analytics event parameters' iterator over the keys of
// their Bundle (MonetaryValue), and a list iterator walked backwards (ReverseIterable).
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class BundleIterator implements Iterator {
    private final Iterator keys;
    private final ListIterator reversed;

    public BundleIterator(MonetaryValue value) {
        this.keys = value.bundle.keySet().iterator();
        this.reversed = null;
    }

    public BundleIterator(ListIterator list) {
        this.keys = null;
        this.reversed = list;
    }

    @Override
    public boolean hasNext() {
        return keys != null ? keys.hasNext() : reversed.hasPrevious();
    }

    @Override
    public Object next() {
        return keys != null ? keys.next() : reversed.previous();
    }

    @Override
    public void remove() {
        if (keys != null) throw new UnsupportedOperationException("Remove not supported");
        reversed.remove();
    }
}
