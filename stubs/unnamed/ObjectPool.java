// Stand-in: the recyclerview object pool (androidx.core.util.Pools.SimplePool, served here) under
// the name the minified code gives it; the byte is the merged-class kind and picks nothing.
package unnamed;

import androidx.core.util.Pools;

public class ObjectPool extends Pools.SimplePool<Object> {
    public ObjectPool(int maxPoolSize, byte kind) {
        super(maxPoolSize);
    }
}
