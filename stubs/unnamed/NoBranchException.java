// Declarations only: stands for kotlin's NoWhenBranchMatchedException.
package unnamed;

public class NoBranchException extends RuntimeException {
    public NoBranchException() {
    }
}
