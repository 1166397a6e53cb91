// Declarations only: stands for the gms measurement batch runnable.
package unnamed;

public class BatchTask implements Runnable {
    public BatchTask(MeasurementContext measurement, Batch batch, byte kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
