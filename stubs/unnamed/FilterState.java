// Declarations only: stands for a widget SavedState (AbsSavedState subclass).
package unnamed;

import android.os.Parcel;

public class FilterState extends SavedStateBase {
    public FilterState(Parcel parcel, ClassLoader loader) {
    }
}
