// Stand-in for androidx.core's GnssStatusCompat wrapper of a platform GnssStatus. Working stand-in:
// it holds the status the callbacks receive.
package unnamed;

import android.location.GnssStatus;

public final class GnssStatusEvent extends GnssStatusSource {
    public final GnssStatus status;

    public GnssStatusEvent(GnssStatus status) {
        if (status == null) throw new NullPointerException("status");
        this.status = status;
    }
}
