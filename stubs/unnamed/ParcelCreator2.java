// Declarations only: stands for the gms SafeParcelable creator.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelCreator2 implements Parcelable.Creator {
    public ParcelCreator2(byte kind) {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] newArray(int size) {
        throw new UnsupportedOperationException();
    }
}
