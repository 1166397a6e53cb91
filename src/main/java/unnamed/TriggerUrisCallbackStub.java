/*
 * Binder stub that receives a list of trigger URIs and hands it to a waiting thread. Transaction
 * code 2 reads a typed ParcelItem list, and onTriggerUris stores it in the shared AtomicReference
 * and wakes the threads waiting on that object.
 */
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TriggerUrisCallbackStub extends ParcelBinderBase implements TriggerUrisListener {

    public final AtomicReference resultRef;

    public TriggerUrisCallbackStub(MeasurementContext service, AtomicReference resultRef) {
        super("com.google.android.gms.measurement.internal.ITriggerUrisCallback");
        this.resultRef = resultRef;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Any other transaction code returns false and is left unhandled.
        if (code == 2) {
            ArrayList triggerUris = data.createTypedArrayList(ParcelItem.CREATOR);
            ParcelUtils.validateEnd(data);
            onTriggerUris(triggerUris);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onTriggerUris(List uris) {
        AtomicReference resultRef = this.resultRef;
        synchronized (resultRef) {
            // Setting and notifying under the same lock lets a thread waiting on resultRef see the
            // list when it wakes.
            resultRef.set(uris);
            resultRef.notifyAll();
        }
    }
}
