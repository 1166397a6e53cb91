// Declarations only: stands for kotlinx.coroutines FlowCollector.
package unnamed;

public interface ValueCollector {
    default Object emit(Object value, CoroutineContinuation continuation) {
        throw new UnsupportedOperationException();
    }
}
