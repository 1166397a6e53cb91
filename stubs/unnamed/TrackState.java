// Declarations only: stands for a library view SavedState that ParcelCreator's library branch creates; the app never uses it.
package unnamed;

import android.os.Parcel;

public class TrackState {
    public TrackState(Parcel parcel, ClassLoader loader) {
    }
}
