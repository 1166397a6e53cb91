/*
 * Parcelable value holding a list of FlagOverride entries. Equality compares only the lists,
 * toString joins each entry's appendTo output, and writeToParcel stores the list as field 2 inside
 * a header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class FlagOverrides extends BaseParcelable {

    public static final Parcelable.Creator<FlagOverrides> CREATOR = new ParcelCreator2((byte) 14);
    public static final HermeticOverrides ABSENT = null;

    public final List overrides;

    public FlagOverrides(ArrayList overrides) {
        this.overrides = overrides;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FlagOverrides)) {
            return false;
        }
        return overrides.equals(((FlagOverrides) obj).overrides);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FlagOverrides(");
        // The flag suppresses the separator before the first entry, so two entries give
        // "FlagOverrides(a, b)" and an empty list gives "FlagOverrides()".
        boolean first = true;
        // Elements are cast to FlagOverride here, so any other element type fails with
        // ClassCastException.
        for (FlagOverride override : (List<FlagOverride>) overrides) {
            if (!first) {
                sb.append(", ");
            }
            override.appendTo(sb);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // endHeader must receive the position returned by beginHeader so that the block around
        // field 2 is closed.
        int header = ExceptionUtils.beginHeader(out, 20293);
        ExceptionUtils.writeList(out, 2, overrides);
        ExceptionUtils.endHeader(out, header);
    }
}
