// Declarations only: stands for a gms-tasks Task as the coroutine await bridge reads it.
package unnamed;

public class PendingTask {
    public boolean canceled;

    public Exception exceptionOrNull() {
        throw new UnsupportedOperationException();
    }

    public Object resultValue() {
        throw new UnsupportedOperationException();
    }

    public PendingTask continueOnSuccess(Object executor, Object continuation) {
        throw new UnsupportedOperationException();
    }
}
