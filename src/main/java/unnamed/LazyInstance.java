/*
 * Holds a shared instance, created lazily once by FontProviderLookup.create, plus a separate
 * DEFAULT built eagerly at class load.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class LazyInstance {
    public static volatile LazyInstance instance;
    public static final LazyInstance DEFAULT;

    static {
        LazyInstance stateReference = new LazyInstance();
        Map seen = Collections.EMPTY_MAP;
        DEFAULT = stateReference;
    }

    public static LazyInstance getInstance() {
        LazyInstance instance1;
        // The fast path reads the volatile field without locking. The re-check under the lock
        // stops two threads that both saw null from each creating an instance.
        if ((instance1 = LazyInstance.instance) != null) {
            return instance1;
        } else {
            synchronized (LazyInstance.class) {
                if ((instance1 = LazyInstance.instance) == null) {
                    int v = Constants.LEVEL;
                    instance1 = LazyInstance.instance = FontProviderLookup.create();
                }

                return instance1;
            }
        }
    }
}
