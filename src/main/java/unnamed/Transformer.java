/*
 * Single-method contract that turns a state machine and a continuation into a result.
 */
package unnamed;

public interface Transformer {
    Object transform(StateMachine stateMachine, BaseContinuation baseContinuation);
}
