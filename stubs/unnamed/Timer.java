// Declarations only: stands for a gms measurement timer.
package unnamed;

public class Timer {
    public long get() {
        throw new UnsupportedOperationException();
    }

    public void set(long value) {
        throw new UnsupportedOperationException();
    }

    public void cancel() {
        throw new UnsupportedOperationException();
    }
}
