// Stand-in for androidx.activity.result.ActivityResult: a result code and its data, kept until a
// callback is there to take it.
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingResult implements Parcelable {
    public final int resultCode;
    public final Intent data;

    public PendingResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) data.writeToParcel(dest, flags);
    }

    public static final Creator<PendingResult> CREATOR = new Creator<PendingResult>() {
        @Override
        public PendingResult createFromParcel(Parcel in) {
            int code = in.readInt();
            Intent data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
            return new PendingResult(code, data);
        }

        @Override
        public PendingResult[] newArray(int size) {
            return new PendingResult[size];
        }
    };

    @Override
    public String toString() {
        // Prints the raw result code, while androidx's ActivityResult names -1 and 0 as RESULT_OK
        // and RESULT_CANCELED.
        return "ActivityResult{resultCode=" + resultCode + ", data=" + data + "}";
    }
}
