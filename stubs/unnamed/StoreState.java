// Declarations only: stands for datastore's State (UnInitialized, Data, ReadException, Final).
package unnamed;

public interface StoreState {
}
