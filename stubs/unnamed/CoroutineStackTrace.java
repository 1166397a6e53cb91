// Declarations only: stands for kotlinx.coroutines DiagnosticCoroutineContextException.
package unnamed;

public class CoroutineStackTrace extends RuntimeException {
    public CoroutineStackTrace(ContextChain context) {
    }
}
