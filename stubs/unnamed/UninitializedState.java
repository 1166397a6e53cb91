// Declarations only: stands for datastore's UnInitialized state.
package unnamed;

public class UninitializedState implements StoreState {
}
