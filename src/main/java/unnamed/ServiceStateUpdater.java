/*
 * Restores a LocationService from a loaded recording session and resumes it. A destroyed service
 * is left alone. With no session, the ongoing-session keys are removed from preferences and the
 * service stops itself. Otherwise the session's name, start time, count and distance are copied
 * in, and the given point becomes both current and start location. Recording then starts unless
 * paused, followed by a notification update.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.quadatix.positionrecorder.LocationService;

public final class ServiceStateUpdater implements Runnable {
    public final LocationService service;
    public final RecordingSession state;
    public final int fallbackSpeed;
    public final boolean resumed;
    public final TrackPoint location;

    public ServiceStateUpdater(LocationService service, RecordingSession state, int fallbackSpeed, boolean resumed, TrackPoint location) {
        this.service = service;
        this.state = state;
        this.fallbackSpeed = fallbackSpeed;
        this.resumed = resumed;
        this.location = location;
    }

    @Override
    public final void run() {
        LocationService service = this.service;
        if (service.destroyed) {
            return;
        }
        RecordingSession state = this.state;
        if (state == null) {
            // Both keys are cleared before stopSelf, so no ongoing session remains recorded in
            // preferences.
            service.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE)
                .edit()
                .remove("ongoing_session_id")
                .remove("ongoing_paused")
                .apply();
            service.stopSelf();
            return;
        }

        service.session = state;
        String sessionName = state.name;
        // A null name is stored as an empty string.
        service.sessionName = sessionName != null ? sessionName : "";
        service.startTime = state.startTime;
        // The larger of the two counts wins, so 40 passed in with 35 stored records gives 40.
        service.pointCount = Math.max(fallbackSpeed, state.numberOfRecords);
        service.distanceMeters = state.cumulativeDistance;
        service.paused = resumed;

        TrackPoint locPoint = this.location;
        if (locPoint != null) {
            // Only latitude and longitude are restored, and one Location object serves as both
            // current and start location.
            Location lastLocation = new Location("gps");
            lastLocation.setLatitude(locPoint.latitude);
            lastLocation.setLongitude(locPoint.longitude);
            service.currentLocation = lastLocation;
            service.startLocation = lastLocation;
        }

        // The wake lock is taken before recording starts, and the notification is refreshed
        // whether the service is paused or running.
        service.acquireWakeLock();
        if (!service.paused) {
            service.startRecording();
        }
        service.updateNotification(null, true);
    }
}
