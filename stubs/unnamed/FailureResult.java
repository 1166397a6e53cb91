// Declarations only: stands for kotlin's Result.Failure.
package unnamed;

public class FailureResult {
    /**
     * The error is dropped here, whereas kotlin's Result.Failure keeps it in its exception field.
     */
    public FailureResult(Throwable error) {
    }
}
