// Stand-in for androidx.core's GnssStatusCompat callback transport (API 30+): a platform
// GnssStatus.Callback that forwards to the app's callback. Working stand-in.
package unnamed;

import android.location.GnssStatus;

public final class GnssCallbackWrapper extends GnssStatus.Callback {
    public final AppSupportUtils callback;

    public GnssCallbackWrapper(AppSupportUtils callback) {
        this.callback = callback;
    }

    @Override
    public void onStarted() {
        callback.onStart();
    }

    @Override
    public void onStopped() {
        callback.onFinish();
    }

    @Override
    public void onFirstFix(int ttffMillis) {
        callback.onFailure(ttffMillis);
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus status) {
        callback.onSatelliteStatusChanged(new GnssStatusEvent(status));
    }
}
