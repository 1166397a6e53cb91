/*
 * Carries an activity result (request code, result code and returned intent) through a Parcel.
 * writeToParcel frames the fields as a numbered block through ParcelWriter. CREATOR, the shared
 * ParcelableCreator chosen by kind 19, builds instances back.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResultParcel extends BaseParcelable {

    public static final Parcelable.Creator<ActivityResultParcel> CREATOR = new ParcelableCreator((byte) 19);
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultParcel(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a framed block. Fields 1 and 2 are 4-byte ints, and field 3 is the intent written
        // with the caller's flags. endHeader must receive the index that beginHeader returned.
        int headerIndex = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(requestCode);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(resultCode);
        ParcelWriter.writeParcelable(dest, 3, data, flags);
        ParcelWriter.endHeader(dest, headerIndex);
    }
}
