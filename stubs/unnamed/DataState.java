// Declarations only: stands for datastore's Data state.
package unnamed;

public class DataState implements StoreState {
    public Object value;
}
