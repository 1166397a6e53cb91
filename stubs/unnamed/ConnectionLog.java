// Declarations only: stands for the gms-base client connection logger.
package unnamed;

public class ConnectionLog {
    public void log(String message) {
        throw new UnsupportedOperationException();
    }
}
