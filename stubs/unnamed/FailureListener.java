// Declarations only: stands for gms-tasks OnFailureListener.
package unnamed;

public interface FailureListener {
    default void forwardError(Exception error) {
        throw new UnsupportedOperationException();
    }

    /**
     * This has a throwing default body here, whereas onFailure is abstract in gms-tasks
     * OnFailureListener.
     */
    default void onFailure(Exception error) {
        throw new UnsupportedOperationException();
    }
}
