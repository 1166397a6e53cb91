// Declarations only: stands for the library executor holder whose scheduled executor the library
// RefreshScheduler uses.
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public class SchedulingExecutor {
    public ScheduledExecutorService scheduler;
}
