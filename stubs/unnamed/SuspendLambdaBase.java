// Declarations only: stands for kotlin's SuspendLambda base (a ContinuationImpl of a given arity)
// that the library suspend lambdas RemoteConfigJob and SuspendCollector extend. No behaviour.
package unnamed;

public abstract class SuspendLambdaBase extends StepContinuation {
    /**
     * Both arguments are dropped, unlike kotlin's SuspendLambda, which keeps the arity and passes
     * completion to ContinuationImpl so that it is resumed when the lambda finishes.
     */
    public SuspendLambdaBase(int arity, CoroutineContinuation completion) {
    }

    public StepContinuation create(StepContinuation completion, Object value) {
        throw new UnsupportedOperationException();
    }

    public CoroutineContinuation create(CoroutineContinuation completion, Object value) {
        throw new UnsupportedOperationException();
    }

    public Object invokeSuspend(Object result) {
        throw new UnsupportedOperationException();
    }
}
