// Declarations only: stands for a static phenotype configuration loader.
package unnamed;

public class StaticConfigLoader implements ConfigLoader {
}
