// Declarations only: stands for datatransport's Uploader task.
package unnamed;

public class ShutdownTask {
    public SessionStore store;
}
