// Declarations only: stands for a gms-base request parcelable.
package unnamed;

import android.os.Parcel;

public class ServiceRequest {
    public void writeToParcel(Parcel parcel, int flags) {
        throw new UnsupportedOperationException();
    }
}
