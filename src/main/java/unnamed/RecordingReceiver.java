package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.os.SystemClock;

import com.quadatix.positionrecorder.RecordActivity;
import com.quadatix.positionrecorder.TrackView;

import java.util.ArrayList;

/**
 * Dispatches on the type passed in: 0 handles position updates, 1 handles the service stopping the
 * recording, and any other value handles settings-change actions.
 */
public final class RecordingReceiver extends BroadcastReceiver {
    public final byte type;
    public final RecordActivity activity;

    public RecordingReceiver(RecordActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final byte type = this.type;
        final RecordActivity recordActivity = this.activity;
        // Starts at 1 so that "UNITS_CHANGED", which sets no value below, falls through to the
        // units branch.
        int n = 1;
        switch (type) {
            case 0: {
                final TrackStats positionState = recordActivity.trackStats;
                recordActivity.latitude = intent.getDoubleExtra("latitude", 0.0);
                recordActivity.longitude = intent.getDoubleExtra("longitude", 0.0);
                recordActivity.speed = intent.getFloatExtra("speed", 0.0f);
                // Altitude defaults to NaN, and accuracy and bearing default to -1, so a missing
                // extra can be told apart from a real zero.
                recordActivity.altitude = intent.getDoubleExtra("altitude", Double.NaN);
                recordActivity.accuracy = intent.getFloatExtra("accuracy", -1.0f);
                recordActivity.gnss = intent.getStringExtra("gnss");
                recordActivity.bearing = intent.getFloatExtra("bearing", -1.0f);
                recordActivity.mslAltitude = intent.getDoubleExtra("mslAltitude", Double.NaN);
                recordActivity.maxSpeed = intent.getFloatExtra("maxSpeed", 0.0f);
                recordActivity.ascent = intent.getDoubleExtra("ascent", 0.0);
                recordActivity.verticalSpeed = intent.getFloatExtra("verticalSpeed", Float.NaN);
                recordActivity.elapsedTime = intent.getLongExtra("elapsedTime", 0L);
                recordActivity.sessionId = intent.getIntExtra("sessionId", 0);
                recordActivity.numberOfPositions = intent.getIntExtra("numberOfPositions", 0);
                recordActivity.distance = intent.getFloatExtra("distance", 0.0f);
                recordActivity.cumulativeDistance = intent.getDoubleExtra("cumulativeDistance", 0.0);
                recordActivity.sessionName = intent.getStringExtra("sessionName");
                // Only the first position after a stop flips the recording state and clears the
                // waiting flag.
                if (!recordActivity.receivingPositions) {
                    recordActivity.receivingPositions = true;
                    recordActivity.waitingForPosition = false;
                    recordActivity.updateRecordingState();
                }
                // The position view is refreshed only while the user has not panned, and only when
                // sky view is unavailable or following is on.
                if (!recordActivity.mapState.userPanned && (!recordActivity.isSkyAvailable() || recordActivity.followPosition)) {
                    recordActivity.positionView.update();
                }
                final double latitude = recordActivity.latitude;
                final double longitude = recordActivity.longitude;
                final float accuracy = recordActivity.accuracy;
                // Altitude above mean sea level is preferred when present; a negative accuracy is
                // stored as NaN.
                final Point2 point2 = new Point2(latitude, longitude, recordActivity.speed, (float) (Double.isNaN(recordActivity.mslAltitude) ? recordActivity.altitude : recordActivity.mslAltitude), (accuracy < 0.0f) ? Float.NaN : accuracy, System.currentTimeMillis(), null);
                recordActivity.positions.add(point2);
                final MapContext mapPanel = recordActivity.mapContext;
                mapPanel.points.add(point2);
                // Without a map background, the track view bounds grow point by point, and the
                // first point sets all four bounds to itself.
                if (!mapPanel.background.isEnabled()) {
                    final TrackView trackView = mapPanel.trackView;
                    trackView.points.add(point2);
                    if (trackView.points.size() == 1) {
                        trackView.maxLatitude = latitude;
                        trackView.minLatitude = latitude;
                        trackView.maxLongitude = longitude;
                        trackView.minLongitude = longitude;
                    }
                    else {
                        trackView.minLatitude = Math.min(trackView.minLatitude, latitude);
                        trackView.maxLatitude = Math.max(trackView.maxLatitude, latitude);
                        trackView.minLongitude = Math.min(trackView.minLongitude, longitude);
                        trackView.maxLongitude = Math.max(trackView.maxLongitude, longitude);
                    }
                    trackView.invalidate();
                }
                else {
                    final LegendOverlay overlay = mapPanel.overlay;
                    // An overlay that already has points is extended in place; otherwise the whole
                    // map is rebuilt.
                    if (overlay != null && !((ArrayList) overlay.points).isEmpty()) {
                        mapPanel.overlay.addPoint(point2);
                        mapPanel.computeBounds();
                        mapPanel.refreshLayers();
                        mapPanel.mapView.invalidate();
                    }
                    else {
                        mapPanel.rebuild();
                    }
                }
                if (recordActivity.headingSensor != null) {
                    positionState.speed = recordActivity.speed;
                    final float bearing = recordActivity.bearing;
                    final long elapsedRealtime = SystemClock.elapsedRealtime();
                    // The turn rate is only derived from valid bearings while moving fast enough
                    if (!(bearing < 0.0f) && !(positionState.speed < 1.5f)) {
                        final float lastBearing = positionState.lastBearing;
                        if (lastBearing >= 0.0f) {
                            final long lastBearingTime = positionState.lastBearingTime;
                            if (elapsedRealtime > lastBearingTime) {
                                // The delta is wrapped into -180..180, so a turn from 350 to 10
                                // degrees gives +20 instead of -340.
                                float delta = bearing - lastBearing;
                                if (delta > 180.0f) {
                                    delta -= 360.0f;
                                }
                                else if (delta < -180.0f) {
                                    delta += 360.0f;
                                }
                                // Elapsed time is in seconds, so 20 degrees over 2000 ms gives 10
                                // degrees per second.
                                final float seconds = (elapsedRealtime - lastBearingTime) / 1000.0f;
                                // A gap of 10 s or more discards the rate rather than averaging
                                // against a stale bearing.
                                if (seconds < 10.0f) {
                                    final float rate = delta / seconds;
                                    // Equal-weight smoothing: a previous rate of 10 and a new rate
                                    // of 20 give 15. A NaN previous rate takes the new rate as is.
                                    positionState.turnRate = !Float.isNaN(positionState.turnRate) ? rate * 0.5f + positionState.turnRate * 0.5f : rate;
                                }
                                else {
                                    positionState.turnRate = Float.NaN;
                                }
                            }
                        }
                        positionState.lastBearing = bearing;
                        positionState.lastBearingTime = elapsedRealtime;
                    }
                    else {
                        // Resetting lastBearing to -1 makes the next valid bearing start a fresh
                        // rate instead of measuring from an old heading.
                        positionState.turnRate = Float.NaN;
                        positionState.lastBearing = -1.0f;
                    }
                    positionState.update(recordActivity.positions);
                    final CompassView compass = recordActivity.compass;
                    // The magnetic declination is refreshed every 300 positions
                    if (compass != null && recordActivity.declinationUpdateCounter++ % 300 == 0) {
                        final double currentLatitude = recordActivity.latitude;
                        final double currentLongitude = recordActivity.longitude;
                        final double altitude = recordActivity.altitude;
                        // A NaN altitude is replaced by 0 for the field model.
                        compass.declination = new GeomagneticField((float) currentLatitude, (float) currentLongitude, !Double.isNaN(altitude) ? (float) altitude : 0.0f, System.currentTimeMillis()).getDeclination();
                    }
                }
                recordActivity.updateStats();
                return;
            }
            case 1: {
                AppLog.v("recording stopped by the service");
                recordActivity.onRecordingStopped();
                return;
            }
            default: {
                // Broadcasts with no action are ignored.
                if (intent.getAction() != null) {
                    AppLog.v("BroadcastReceiver settingsChangedReceiver : " + intent.getAction());
                    final String action = intent.getAction();
                    switch (action) {
                        case "TRACK_STYLE_CHANGED":
                            n = 0;
                            break;
                        case "UNITS_CHANGED":
                            break;
                        case "GRANULARITY_CHANGED":
                            n = 2;
                            break;
                        case "MAP_BACKGROUND_CHANGED":
                            n = 3;
                            break;
                        default:
                            n = -1;
                            break;
                    }
                    // Unknown actions map to -1 and change nothing.
                    switch (n) {
                        case 0: {
                            final MapContext mapPanel2 = recordActivity.mapContext;
                            final TrackView trackView = mapPanel2.trackView;
                            trackView.setBookmarkStyle(BookmarkSettings.fromContext(mapPanel2.mapView.getContext()));
                            // With a map background enabled, the track is drawn through the map
                            // layers, so a full rebuild is needed instead of a redraw.
                            if (mapPanel2.background.isEnabled()) {
                                mapPanel2.rebuild();
                                break;
                            }
                            trackView.invalidate();
                            break;
                        }
                        case 1: {
                            recordActivity.reloadSettings();
                            recordActivity.statsPanel.showSpeed(recordActivity.speed, recordActivity.speedUnit);
                            // Until positions arrive, the info panel shows the last known
                            // coordinates in the new units.
                            if (recordActivity.receivingPositions) {
                                recordActivity.updateStats();
                                break;
                            }
                            recordActivity.infoPanel.show(recordActivity.lastLatitude, recordActivity.lastLongitude, recordActivity.speedUnit);
                            break;
                        }
                        case 2: {
                            recordActivity.reloadSettings();
                            recordActivity.statsPanel.showPosition(recordActivity.lastLatitude, recordActivity.lastLongitude);
                            if (!recordActivity.receivingPositions) {
                                recordActivity.infoPanel.show(recordActivity.lastLatitude, recordActivity.lastLongitude, recordActivity.speedUnit);
                            }
                            break;
                        }
                        case 3: {
                            recordActivity.reloadSettings();
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
        }
    }
}
