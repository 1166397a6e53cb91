// Stand-in for Crashlytics' core: holds the user id and custom keys, set on its common worker,
// and logs them locally.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashReportCore {
    public final Workers workers = new Workers();
    /**
     * Kept in memory only; Crashlytics persists it.
     */
    public volatile String userId;
    public final Map<String, String> customKeys = new ConcurrentHashMap<>();

    /** The core's workers; commonWorker runs its bookkeeping in order. */
    public static final class Workers {
        public final Object commonWorker = new SerialTaskQueue("PositionRecorder-crash");
    }
}
