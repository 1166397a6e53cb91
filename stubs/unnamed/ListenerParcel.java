// Declarations only: stands for a gms measurement AIDL listener parcel.
package unnamed;

public class ListenerParcel {
}
