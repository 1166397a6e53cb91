// Declarations only: stands for the datastore read block run under withContext by SuspendCollector.
package unnamed;

public final class CollectBlock {
    public CollectBlock(CoroutineContinuation continuation, StoreCallback callback, DataSource source,
            boolean firstFlag, boolean secondFlag) {
    }
}
