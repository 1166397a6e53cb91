// Declarations only: stands for kotlinx.coroutines Flow (collect through a SafeFlow transform).
package unnamed;

public interface CollectableFlow {
    Object transform(ValueCollector collector, BaseContinuation continuation);
}
