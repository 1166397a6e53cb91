// Declarations only: stands for a gms measurement AIDL fetch request parcel.
package unnamed;

public class FetchRequest {
}
