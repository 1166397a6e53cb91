// Declarations only: stands for a gms measurement network sender.
package unnamed;

public class Sender {
    public Timer timer;

    public void send(boolean first, boolean second, long uptime) {
        throw new UnsupportedOperationException();
    }
}
