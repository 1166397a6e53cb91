// Declarations only: stands for phenotype's PhFlagUpdateRegistry.
package unnamed;

public class FlagRegistry {
}
