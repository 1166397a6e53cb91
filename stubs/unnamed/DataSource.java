// Declarations only: stands for datastore's storage connection read by the collector.
package unnamed;

public interface DataSource {
}
