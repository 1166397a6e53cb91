// Declarations only: stands for a gms measurement trigger runnable.
package unnamed;

public class TriggerTask implements Runnable {
    public TriggerTask(Statistics statistics, byte kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
