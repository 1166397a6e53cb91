// Declarations only: stands for the kotlinx flow combine() collector.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class CombineObserver {
    public CombineObserver(DeferredValue state, AtomicBoolean guard, SyncState syncState, byte kind) {
    }
}
