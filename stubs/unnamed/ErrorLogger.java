// Declarations only: stands for the gms measurement logger (zzgo).
package unnamed;

public class ErrorLogger {
    public final Channel error = new Channel();
    public final Channel warning = new Channel();
    public final Channel info = new Channel();
    public final Channel verbose = new Channel();
    public final Channel timing = new Channel();

    public static final class Channel {
        /**
         * Throws here; the library logger records the message.
         */
        public void log(Object... args) {
            throw new UnsupportedOperationException();
        }
    }
}
