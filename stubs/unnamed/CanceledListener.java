// Declarations only: stands for gms-tasks OnCanceledListener.
package unnamed;

public interface CanceledListener {
    void onCanceled();
}
