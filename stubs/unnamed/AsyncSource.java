// Declarations only: stands for a gms-tasks/kotlinx flow source (cancel/setResult/setException, combine).
package unnamed;

/**
 * Every method throws UnsupportedOperationException instead of acting.
 */
public class AsyncSource {
    public boolean canceled;

    public boolean hasError() {
        throw new UnsupportedOperationException();
    }

    public void cancel() {
        throw new UnsupportedOperationException();
    }

    public void setResult(Object result) {
        throw new UnsupportedOperationException();
    }

    public void setException(Exception error) {
        throw new UnsupportedOperationException();
    }

    public void addListener(Object tag, Object listener) {
        throw new UnsupportedOperationException();
    }
}
