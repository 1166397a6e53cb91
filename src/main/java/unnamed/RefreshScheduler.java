/*
 * Schedules one delayed refresh per process. The static scheduled flag, checked and set under the
 * class lock, makes every later call on any instance return at once. The delay is intervalMinutes
 * minutes, on the scheduler of the executor fetched from provider. The runnable is wrapped in a
 * future task and a handle, and a RetryTask listener is attached through InlineExecutor.INSTANCE.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RefreshScheduler implements Schedulable {
    public static boolean scheduled = false;
    public final int intervalMinutes;
    public final Getter provider;

    public RefreshScheduler(Getter provider) {
        this.provider = provider;
        // Always 10, the larger of 5 and 10.
        this.intervalMinutes = Math.max(5, 10);
    }

    @Override
    public final void scheduleRefresh() {
        synchronized (RefreshScheduler.class) {
            if (scheduled) return;
            RefreshTask refreshTask = new RefreshTask(this, (byte) 5);
            long delay = this.intervalMinutes;
            TimeUnit timeUnit = TimeUnit.MINUTES;
            SchedulingExecutor executor = (SchedulingExecutor) this.provider.get();
            DelayedRefreshRunnable runnable = new DelayedRefreshRunnable(this, refreshTask, executor, delay);
            executor.getClass();
            CallableFutureTask futureTask = new CallableFutureTask(Executors.callable(runnable, null));
            ScheduledFuture scheduledCompletionTask = executor.scheduler.schedule(futureTask, delay, timeUnit);
            ScheduledFutureHandle handle = new ScheduledFutureHandle(futureTask, scheduledCompletionTask);
            handle.addListener(new RetryTask(handle, (byte) 25), InlineExecutor.INSTANCE);
            scheduled = true;
        }
    }

}
