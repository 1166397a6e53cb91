/*
 * Task list guarded by a lock object, with a closed flag. The constructor rejects a null executor
 * but stores neither the executor nor the scope.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class TaskQueue2 {

    public final Object lock;

    public final ArrayList tasks;

    public boolean closed;

    public TaskQueue2(Executor executor, QueueScope scope) {
        executor.getClass();
        this.lock = new Object();
        this.tasks = new ArrayList<>();
    }
}
