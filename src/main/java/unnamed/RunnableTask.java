/*
 * Queue task that wraps a Runnable together with its submission time and blocking flag, runs the
 * wrapped Runnable directly, and describes itself for debugging.
 */
package unnamed;

public final class RunnableTask extends QueuedTask {
    public final Runnable task;

    public RunnableTask(Runnable task, long time, boolean isBlocking) {
        super(isBlocking, time);
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        // Builds text like Task[Name@address, time, Blocking], with the address formatted by
        // CoreSupport.hexAddress.
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.task;
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(CoreSupport.hexAddress(runnable));
        sb.append(", ");
        sb.append(this.submissionTime);
        sb.append(", ");
        sb.append(this.blocking ? "Blocking" : "Non-blocking");
        sb.append(']');
        return sb.toString();
    }
}
