// Declarations only: stands for gms binder parcel writer helpers.
package unnamed;

import android.os.Parcel;

public final class ParcelWriter {
    public static void writeBinder(Parcel parcel, Object binder) {
        throw new UnsupportedOperationException();
    }
}
