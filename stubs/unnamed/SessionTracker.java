// Declarations only: stands for the gms measurement session tracker (zzkr).
package unnamed;

public class SessionTracker {
    public Object service;

    public void checkOnWorkerThread() {
        throw new UnsupportedOperationException();
    }

    public void checkInitialized() {
        throw new UnsupportedOperationException();
    }
}
