/*
 * IInterface wrapper around a remote IBinder that runs synchronous transactions and hands back the
 * reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteCallProxy implements RemoteCallable, IInterface {
    public final IBinder remote;

     public RemoteCallProxy(IBinder iBinder) {
        this.remote = iBinder;
     }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
     
    /**
     * The data parcel is recycled on every path. On success the caller owns the reply and must
     * recycle it, and readException rethrows an error that the remote side wrote into it.
     */
    public final Parcel transactParcel(Parcel data, int transactionCode) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(transactionCode, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
