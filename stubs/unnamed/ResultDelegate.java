// Declarations only: stands for a gms-base result callback delegate.
package unnamed;

public interface ResultDelegate {
    void onResult(Outcome outcome);
}
