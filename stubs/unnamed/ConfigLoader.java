// Declarations only: stands for a phenotype/measurement configuration loader.
package unnamed;

public interface ConfigLoader {
}
