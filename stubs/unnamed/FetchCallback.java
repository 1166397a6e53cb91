// Declarations only: stands for a gms measurement AIDL fetch callback.
package unnamed;

public interface FetchCallback {
}
