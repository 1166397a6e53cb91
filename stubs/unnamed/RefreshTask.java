// Declarations only: stands for the refresh job the library RefreshScheduler schedules. No behaviour.
package unnamed;

public final class RefreshTask implements Runnable {
    public RefreshTask(Object owner, byte kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
