// Declarations only: stands for a ServiceLoader iterator adapter (kotlinx ServiceLoader lite).
package unnamed;

import java.util.Iterator;

public class IteratorAdapter {
    public IteratorAdapter(Iterator iterator) {
    }
}
