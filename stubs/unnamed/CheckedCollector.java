// Declarations only: stands for kotlinx.coroutines SafeCollector.
package unnamed;

public class CheckedCollector extends BaseContinuation {
    public CheckedCollector(ValueCollector collector, Object context) {
    }
}
