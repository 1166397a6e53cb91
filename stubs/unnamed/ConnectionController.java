// Declarations only: stands for the gms-base client connection controller (reconnect).
package unnamed;

public class ConnectionController {
    public ConnectionLog logger;

    public void reconnect() {
        throw new UnsupportedOperationException();
    }
}
