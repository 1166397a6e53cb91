/*
 * Flags word plus two Bounds, handed out by obtain from a shared static pool. A new instance is
 * made only when the pool returns null, and a reused one keeps its earlier field values.
 */
package unnamed;

public final class PooledPair {
    public int flags;
    public Bounds first;
    public Bounds second;

    public static final ObjectPool pool = new ObjectPool(20, (byte) 4);

    public static PooledPair obtain() {
        PooledPair pooled = (PooledPair) pool.acquire();
        if (pooled == null) {
            pooled = new PooledPair();
        }
        return pooled;
    }
}
