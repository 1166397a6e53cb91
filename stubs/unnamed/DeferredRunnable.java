// Declarations only: stands for a library pending-runnable holder (run/clear).
package unnamed;

public class DeferredRunnable {
    public Runnable pendingRunnable;
}
