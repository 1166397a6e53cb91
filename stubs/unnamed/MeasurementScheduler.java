// Declarations only: stands for the gms measurement upload scheduler.
package unnamed;

public class MeasurementScheduler extends Scheduler {
    public void post(Runnable task) {
        throw new UnsupportedOperationException();
    }

    public void checkOnWorkerThread() {
        throw new UnsupportedOperationException();
    }
}
