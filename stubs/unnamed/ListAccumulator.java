// Declarations only: stands for firebase-components' LazySet.
package unnamed;

import java.util.List;

public class ListAccumulator {
    public List values;
    public List pending;
}
