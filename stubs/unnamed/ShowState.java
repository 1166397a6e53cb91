// Declarations only: stands for a widget SavedState (AbsSavedState subclass).
package unnamed;

import android.os.Parcel;

public class ShowState extends SavedStateBase {
    /**
     * Nothing is read from the parcel and the loader is ignored, unlike AbsSavedState's parcel
     * constructor, which reads the superState back with that loader.
     */
    public ShowState(Parcel parcel, ClassLoader loader) {
    }
}
