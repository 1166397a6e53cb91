// Declarations only: stands for kotlin collection helpers (Sequence/Iterable toList).
package unnamed;

import java.util.List;

public final class Flows {
    public static List toList(Iterable values) {
        throw new UnsupportedOperationException();
    }
}
