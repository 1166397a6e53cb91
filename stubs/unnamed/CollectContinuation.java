// Declarations only: stands for kotlin ContinuationImpl for SafeFlow.collect.
package unnamed;

public class CollectContinuation extends BaseContinuation {
    public Object result;
    public Object context;
    public BaseContinuation collector;

    public CollectContinuation(Object owner, BaseContinuation completion) {
    }
}
