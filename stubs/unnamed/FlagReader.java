// Declarations only: stands for a phenotype flag reader factory.
package unnamed;

public class FlagReader {
    public FlagReader(ProcessFlagsBuilder builder, byte kind) {
    }
}
