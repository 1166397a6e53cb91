// Declarations only: stands for gms-tasks OnCompleteListener.
package unnamed;

public interface CompleteListener {
    default void forwardCancel() {
        throw new UnsupportedOperationException();
    }

    default void onComplete() {
        throw new UnsupportedOperationException();
    }

    /**
     * Defaults throw; gms-tasks leaves onComplete abstract.
     */
    default void onComplete(PendingTask task) {
        throw new UnsupportedOperationException();
    }
}
