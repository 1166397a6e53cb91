/*
 * Adapts a Runnable to a BaseTask2. run calls the wrapped task and, on any Throwable, records it
 * with setException before rethrowing it: Errors and RuntimeExceptions are thrown unchanged, and
 * checked exceptions are wrapped in a RuntimeException. A null runnable is rejected with a
 * NullPointerException at construction.
 */
package unnamed;

public final class TaskRunnable2 extends BaseTask2 implements Runnable {
    public final Runnable runnable;

    public TaskRunnable2(Runnable runnable) {
        if (runnable == null) {
            throw null;
        }
        this.runnable = runnable;
    }

    @Override
    public final String pendingToString() {
        String task = String.valueOf(this.runnable);
        // The extra 7 covers "task=[" (6 characters) plus "]" (1).
        StringBuilder builder = new StringBuilder(task.length() + 7);
        builder.append("task=[").append(task).append("]");
        return builder.toString();
    }

    @Override
    public final void run() {
        try {
            this.runnable.run();
        } catch (Throwable th) {
            setException(th);
            Object invalid = ErrorState.INSTANCE;
            if (th instanceof RuntimeException) {
                throw ((RuntimeException) th);
            }
            if (!(th instanceof Error)) {
                throw new RuntimeException(th);
            }
            throw ((Error) th);
        }
    }
}
