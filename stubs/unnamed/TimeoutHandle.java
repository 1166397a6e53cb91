// Declarations only: stands for a library scheduled timeout handle.
package unnamed;

import java.util.concurrent.ScheduledFuture;

public class TimeoutHandle {
    public TimeoutHandle(TimeoutTask task, ScheduledFuture future) {
    }
}
