// Declarations only: stands for the state machine continuation of a datastore flow collector's
// suspend emit (StoreUpdateAction kind 0).
package unnamed;

public class EmitContinuation extends CoroutineContinuation {
    public int label;
    public Object result;

    public EmitContinuation(StoreUpdateAction owner, CoroutineContinuation completion) {
    }
}
