// Declarations only: stands for kotlin's internal ContinuationImpl base (label field) used by suspend lambdas.
package unnamed;

public class BaseContinuation {
    public int label;

    /**
     * Throws here, while Kotlin's ContinuationImpl hands the intercepted continuation back to its
     * interceptor.
     */
    public void releaseIntercepted() {
        throw new UnsupportedOperationException();
    }
}
