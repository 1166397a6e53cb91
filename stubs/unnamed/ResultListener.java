// Declarations only: stands for a gms-base result listener (onResult of a call outcome).
package unnamed;

public interface ResultListener {
    void onResult(Outcome outcome);
}
