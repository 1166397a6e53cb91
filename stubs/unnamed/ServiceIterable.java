// Declarations only: stands for a ServiceLoader iterable.
package unnamed;

import java.util.Iterator;

public class ServiceIterable implements Iterable {
    public ServiceIterable(IteratorAdapter adapter) {
    }

    @Override
    public Iterator iterator() {
        throw new UnsupportedOperationException();
    }
}
