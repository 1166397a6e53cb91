// Declarations only: stands for datastore's read callback passed to the collector.
package unnamed;

public interface StoreCallback {
}
