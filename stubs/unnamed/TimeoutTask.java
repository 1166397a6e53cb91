// Declarations only: stands for a library timeout runnable.
package unnamed;

public class TimeoutTask implements Runnable {
    public TimeoutTask(TimeoutAction action) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
