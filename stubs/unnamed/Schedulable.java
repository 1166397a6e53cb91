// Declarations only: stands for the firebase/gms refresh scheduler interface that the library
// RefreshScheduler implements.
package unnamed;

public interface Schedulable {
    void scheduleRefresh();
}
