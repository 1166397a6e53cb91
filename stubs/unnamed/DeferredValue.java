// Declarations only: stands for kotlinx flow MutableStateFlow used by combineFlows.
package unnamed;

public class DeferredValue {
    public AsyncSource result;

    public DeferredValue(Object handler) {
    }
}
