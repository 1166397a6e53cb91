// Declarations only: stands for gms-tasks zzq listener.
package unnamed;

public interface TaskListener {
    default void dispatch(AsyncSource parent) {
        throw new UnsupportedOperationException();
    }
}
