// Declarations only: stands for a library runnable posted on a handler/executor (gms-tasks and lifecycle).
package unnamed;

public class DelayedTask implements Runnable {
    public DelayedTask(Object first, Object second, byte kind) {
    }

    public DelayedTask(Object first, Object second, byte kind, boolean flag) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
