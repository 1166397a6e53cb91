// Declarations only: stands for a kotlinx/flogger default-flag constant holder.
package unnamed;

public class DefaultFlag {
    public DefaultFlag(byte kind) {
    }
}
