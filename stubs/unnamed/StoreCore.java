// Declarations only: stands for datastore's DataStoreImpl as its update collector sees it.
package unnamed;

public class StoreCore {
    public StateFlowRef state;

    public Object refresh(boolean force, CoroutineContinuation continuation) {
        throw new UnsupportedOperationException();
    }

    /** Stands for the store's MutableStateFlow of states. */
    public static class StateFlowRef {
        public Object current() {
            throw new UnsupportedOperationException();
        }
    }
}
