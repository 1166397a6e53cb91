// Declarations only: stands for a kotlinx/flogger tag key.
package unnamed;

public class TagKey {
    public TagKey(byte kind) {
    }
}
