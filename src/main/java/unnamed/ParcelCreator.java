/*
 * Parcel creator shared by four saved-state types, picked by the kind byte: 0 for EmptySavedState,
 * 1 for ShowState, 2 for FilterState and any other value for TrackState. Both createFromParcel
 * overloads pick the same type, with the one-argument form passing a null class loader. newArray
 * builds arrays of the matching type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final byte kind;

    public ParcelCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // Kind 0 reads a nested superState that must be absent: null yields the shared
                // EMPTY instance, while anything else is reported and null is returned.
                Parcelable parcelable = parcel.readParcelable(null);
                if (parcelable == null) {
                    return EmptySavedState.EMPTY;
                }
                ErrorReporter.reportError("superState must be null");
                return null;
            case 1:
                return new ShowState(parcel, (ClassLoader) null);
            case 2:
                return new FilterState(parcel, (ClassLoader) null);
            default:
                return new TrackState(parcel, (ClassLoader) null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new EmptySavedState[size];
            case 1:
                return new ShowState[size];
            case 2:
                return new FilterState[size];
            default:
                return new TrackState[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                Parcelable parcelable = parcel.readParcelable(classLoader);
                if (parcelable == null) {
                    return EmptySavedState.EMPTY;
                }
                ErrorReporter.reportError("superState must be null");
                return null;
            case 1:
                return new ShowState(parcel, classLoader);
            case 2:
                return new FilterState(parcel, classLoader);
            default:
                return new TrackState(parcel, classLoader);
        }
    }
}
