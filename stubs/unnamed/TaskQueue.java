// Declarations only: stands for a library serial task queue (kotlinx/gms).
package unnamed;

public class TaskQueue {
    public void post(Runnable task) {
        throw new UnsupportedOperationException();
    }

    public void enqueue(Runnable task) {
        throw new UnsupportedOperationException();
    }
}
