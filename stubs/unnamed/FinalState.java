// Declarations only: stands for datastore's Final state.
package unnamed;

public class FinalState implements StoreState {
}
