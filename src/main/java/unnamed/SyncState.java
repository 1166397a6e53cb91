/*
 * Each callback casts value to the screen it belongs to. An instance must therefore be built with
 * a RecordActivity to receive position callbacks, or with a MapActivity to receive map taps. A
 * mismatched value throws ClassCastException when the callback runs. The one-argument constructor
 * leaves value null.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import com.quadatix.positionrecorder.MapActivity;
import com.quadatix.positionrecorder.RecordActivity;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Merged callback holder. App kinds: 27 feeds the recording screen's sky view and Techs text
 * from its GnssMonitor; 22 receives taps on the track map, where a tap closes the open marker
 * bubbles. Library kinds (10, 29 and the accessibility node provider helper) only need the
 * members below to exist.
 */
public final class SyncState implements PositionListener, MapEventsReceiver {
    public final byte kind;
    public final Object value;
    public Object handler;

    public SyncState(byte kind) {
        this(null, kind);
    }

    public SyncState(Object value, byte kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onSatelliteStatus(GnssStatusEvent event) {
        RecordActivity activity = (RecordActivity) this.value;
        // The raw event goes to the sky view, and a GnssSkyStatus converted from it is stored on
        // rd.
        activity.skyView.setStatus(event);
        activity.rd.gnssStatus = GnssSkyStatus.fromGnssStatus(event);
    }

    @Override
    public void onLocationChanged(Location location) {
        RecordActivity activity = (RecordActivity) this.value;
        // -1 stands for unknown accuracy when the location carries none.
        activity.skyView.setFix(location.hasAccuracy() ? location.getAccuracy() : -1.0f);
        // The whole Location is kept on rd for later reads.
        activity.rd.lastLocation = location;
    }

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint point) {
        InfoWindow.closeAllInfoWindowsOn(((MapActivity) this.value).mapView);
        // Returning false leaves the tap unconsumed, so other map receivers still get it.
        return false;
    }

    @Override
    public boolean longPressHelper(GeoPoint point) {
        // Long presses do nothing and are left unconsumed.
        return false;
    }

    /** Accessibility node provider helper (library): not used by the app. */
    public NodeInfoWrapper createNodeInfo(int virtualViewId) {
        // Every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    public NodeInfoWrapper findFocusedNode(int focus) {
        throw new UnsupportedOperationException();
    }

    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
        throw new UnsupportedOperationException();
    }
}
