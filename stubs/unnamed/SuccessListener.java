// Declarations only: stands for gms-tasks OnSuccessListener.
package unnamed;

public interface SuccessListener {
    default void forwardResult(Object result) {
        throw new UnsupportedOperationException();
    }

    /**
     * Here onSuccess has a throwing default, unlike gms-tasks OnSuccessListener, where it is
     * abstract, so an implementer that leaves it out still compiles.
     */
    default void onSuccess(Object result) {
        throw new UnsupportedOperationException();
    }
}
