// Stand-in (declarations only) for the data-transport library's backend configuration that the
// library class ProviderFactory passes along.
package unnamed;

public class Configuration {
}
