// Declarations only: stands for a library scheduled executor holder.
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public class TimeoutScheduler {
    public ScheduledExecutorService executor;
}
