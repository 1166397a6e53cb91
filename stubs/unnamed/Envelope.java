// Declarations only: stands for the gms message envelope sent on a channel.
package unnamed;

public class Envelope {
    public Envelope(int code, Object first, Object second) {
    }
}
