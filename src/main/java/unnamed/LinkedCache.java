/*
 * Keeps entries in a LinkedHashMap on top of BaseStore, so iteration follows insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LinkedCache extends BaseStore {
    public final LinkedHashMap map = new LinkedHashMap<>();
}
