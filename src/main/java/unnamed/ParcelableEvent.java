/*
 * Immutable event holding start and end times, an active flag, extras and a tag, written to a
 * Parcel as numbered fields inside an object header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableEvent extends BaseParcelable {
   public static final Parcelable.Creator<ParcelableEvent> CREATOR = new ParcelCreator2((byte)5);
   public final boolean active;
   public final long endTime;
   public final Bundle extras;
   public final long startTime;
   public final String tag;

   public ParcelableEvent(long startTime, long endTime, boolean active, Bundle extras, String tag) {
      this.startTime = startTime;
      this.endTime = endTime;
      this.active = active;
      this.extras = extras;
      this.tag = tag;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // The returned position goes to finishObjectHeader after all the fields, so that the header
      // can be completed once the fields are written.
      int headerPosition = ExceptionUtils.beginObjectHeader(dest, 20293);
      // Each header gives the field id and the byte width of the next write: 8 for a long and 4
      // for the boolean sent as int 1 or 0. Ids 4 to 6 are unused.
      ExceptionUtils.writeHeader(dest, 1, 8);
      dest.writeLong(this.startTime);
      ExceptionUtils.writeHeader(dest, 2, 8);
      dest.writeLong(this.endTime);
      ExceptionUtils.writeHeader(dest, 3, 4);
      dest.writeInt(this.active ? 1 : 0);
      ExceptionUtils.writeBundle(dest, 7, this.extras);
      ExceptionUtils.writeString(dest, 8, this.tag);
      ExceptionUtils.finishObjectHeader(dest, headerPosition);
   }
}
