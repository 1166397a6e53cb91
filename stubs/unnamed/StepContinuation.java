// Declarations only: stands for kotlin's ContinuationImpl (one step of a suspend function's state
// machine), the continuation type of the library suspend lambdas (RemoteConfigJob).
package unnamed;

public class StepContinuation extends CoroutineContinuation {
}
