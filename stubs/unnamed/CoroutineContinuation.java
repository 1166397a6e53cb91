// Declarations only: stands for kotlin's Continuation (the suspend-call continuation) as the
// datastore suspend lambdas of PreferenceGate, StoreUpdateAction and SuspendCollector use it.
package unnamed;

public class CoroutineContinuation {
}
