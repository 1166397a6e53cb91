/*
 * Wraps a Bundle as a Parcelable value, reading the amount from the "value" key and the currency
 * from the "currency" key. Bundle.getDouble yields 0.0 when "value" is absent, so getValue never
 * returns null. Iteration goes through BundleIterator, and writeToParcel writes a fresh copy of
 * the bundle as field 2 inside a header that finishHeader then closes.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class MonetaryValue extends BaseParcelable implements Iterable {
    public static final Parcelable.Creator<MonetaryValue> CREATOR = new ParcelCreator2((byte) 2);
    public final Bundle bundle;

    public MonetaryValue(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Object getExtra(String key) {
        return this.bundle.get(key);
    }

    public final Double getValue() {
        return Double.valueOf(this.bundle.getDouble("value"));
    }

    public final String getCurrency() {
        return this.bundle.getString("currency");
    }

    public final Bundle copyBundle() {
        return new Bundle(this.bundle);
    }

    @Override
    public final Iterator iterator() {
        return new BundleIterator(this);
    }

    public final String toString() {
        return this.bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = ExceptionUtils.beginHeader(parcel, 20293);
        ExceptionUtils.writeBundle(parcel, 2, copyBundle());
        ExceptionUtils.finishHeader(parcel, header);
    }
}
