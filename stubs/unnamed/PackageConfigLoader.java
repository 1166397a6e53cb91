// Declarations only: stands for a phenotype per-package configuration loader.
package unnamed;

public class PackageConfigLoader implements ConfigLoader {
    public PackageConfigLoader(ComponentFactory factory) {
    }
}
