/*
 * Binder proxy for LocationService2. sendRequest obtains a parcel from BinderProxy, writes the
 * request into it with ParcelUtils and hands it to send.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class LocationProxy extends BinderProxy
  implements LocationService2
{
  public LocationProxy(IBinder binder, String descriptor, byte variant)
  {
    super(binder, descriptor, variant);
  }
  
  @Override
  public final void sendRequest(LocationRequest request)
    throws RemoteException
  {
    Parcel parcel = obtainParcel();
    ParcelUtils.writeValue(parcel, request);
    send(parcel);
  }
}
