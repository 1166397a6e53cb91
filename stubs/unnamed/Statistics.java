// Declarations only: stands for the gms measurement statistics service.
package unnamed;

public class Statistics {
    public Object service;
    public Trigger trigger;

    public void checkInitialized() {
        throw new UnsupportedOperationException();
    }

    public void checkThread() {
        throw new UnsupportedOperationException();
    }
}
