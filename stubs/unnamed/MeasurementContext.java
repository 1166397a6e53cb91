// Declarations only: stands for the gms measurement context (zzhj).
package unnamed;

import android.content.ComponentName;

public class MeasurementContext {
    public Object owner;

    public void bindService(ComponentName component) {
        throw new UnsupportedOperationException();
    }

    public void checkInitialized() {
        throw new UnsupportedOperationException();
    }

    public void checkThread() {
        throw new UnsupportedOperationException();
    }

    public boolean isOpen() {
        throw new UnsupportedOperationException();
    }

    public Batch startBatch(boolean flag) {
        throw new UnsupportedOperationException();
    }

    public void submit(Runnable task) {
        throw new UnsupportedOperationException();
    }
}
