// Declarations only: stands for the gms measurement logger channel (zzgq).
package unnamed;

/**
 * Each method throws here; the library channel logs the message.
 */
public class LogChannel {
    public void log(String message) {
        throw new UnsupportedOperationException();
    }

    public void logOne(Object arg, String message) {
        throw new UnsupportedOperationException();
    }

    public void logTwo(Object arg1, Object arg2, String message) {
        throw new UnsupportedOperationException();
    }

    public void logThree(String message, Object arg1, Object arg2, Object arg3) {
        throw new UnsupportedOperationException();
    }
}
