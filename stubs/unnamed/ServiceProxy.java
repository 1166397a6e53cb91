// Declarations only: stands for a gms-base remote service proxy.
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public class ServiceProxy {
    public MeasurementContext measurement;

    public String descriptor;
    public IBinder remote;

    public Parcel obtainParcel() {
        throw new UnsupportedOperationException();
    }

    public void sendTransaction(Parcel parcel, int code) {
        throw new UnsupportedOperationException();
    }
}
