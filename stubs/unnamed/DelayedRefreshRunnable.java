// Declarations only: stands for the runnable the library RefreshScheduler schedules after its
// delay. No behaviour.
package unnamed;

public final class DelayedRefreshRunnable implements Runnable {
    public DelayedRefreshRunnable(RefreshScheduler scheduler, RefreshTask task, SchedulingExecutor executor, long delay) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
