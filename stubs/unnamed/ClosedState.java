// Declarations only: stands for a kotlinx.coroutines internal state symbol (named constant).
package unnamed;

public class ClosedState {
    public ClosedState(String name, byte kind) {
    }
}
