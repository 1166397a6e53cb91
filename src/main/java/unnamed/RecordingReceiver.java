package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.os.SystemClock;

import com.quadatix.positionrecorder.RecordActivity;
import com.quadatix.positionrecorder.TrackView;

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
        int changeKind = 1;
        switch (type) {
            case 0: {
                final TrackStats positionState = recordActivity.positionState;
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
                if (!recordActivity.recording) {
                    recordActivity.recording = true;
                    recordActivity.paused = false;
                    recordActivity.updateControls();
                }
                // Satellite listening stops on a fix unless the screen always shows the sky, when
                // the sky view is unavailable or hidden.
                if (!recordActivity.currentScreen.hidesSky && (!recordActivity.isSkyAvailable() || recordActivity.skyHidden)) {
                    recordActivity.gpsStatus.stop();
                }
                final double latitude = recordActivity.latitude;
                final double longitude = recordActivity.longitude;
                final float accuracy = recordActivity.accuracy;
                // Altitude above mean sea level is preferred when present; a negative accuracy is
                // stored as NaN.
                final Point2 point = new Point2(latitude, longitude, recordActivity.speed, (float) (Double.isNaN(recordActivity.mslAltitude) ? recordActivity.altitude : recordActivity.mslAltitude), (accuracy < 0.0f) ? Float.NaN : accuracy, System.currentTimeMillis(), null);
                recordActivity.trackPoints.add(point);
                final MapContext mapPanel = recordActivity.mapPanel;
                mapPanel.points.add(point);
                // Without a map background, the track view bounds grow point by point, and the
                // first point sets all four bounds to itself.
                if (!mapPanel.background.hasBackground()) {
                    final TrackView trackView = mapPanel.trackView;
                    trackView.points.add(point);
                    if (trackView.points.size() == 1) {
                        trackView.maxX = latitude;
                        trackView.minX = latitude;
                        trackView.maxY = longitude;
                        trackView.minY = longitude;
                    }
                    else {
                        trackView.minX = Math.min(trackView.minX, latitude);
                        trackView.maxX = Math.max(trackView.maxX, latitude);
                        trackView.minY = Math.min(trackView.minY, longitude);
                        trackView.maxY = Math.max(trackView.maxY, longitude);
                    }
                    trackView.invalidate();
                }
                else {
                    final LegendOverlay overlay = mapPanel.overlay;
                    // An overlay that already has points is extended in place; otherwise the whole
                    // map is rebuilt.
                    if (overlay != null && !overlay.points.isEmpty()) {
                        mapPanel.overlay.addPoint(point);
                        mapPanel.computeBounds();
                        mapPanel.refreshLayers();
                        mapPanel.mapView.invalidate();
                    }
                    else {
                        mapPanel.refresh();
                    }
                }
                if (recordActivity.instrumentPanel != null) {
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
                    positionState.update(recordActivity.trackPoints);
                    final DeclinationHolder compass = recordActivity.sensorListener;
                    // The magnetic declination is refreshed every 300 positions
                    if (compass != null && recordActivity.tapCount++ % 300 == 0) {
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
                Logger2.v("recording stopped by the service");
                recordActivity.resetSession();
                return;
            }
            default: {
                // Broadcasts with no action are ignored.
                if (intent.getAction() != null) {
                    Logger2.v("BroadcastReceiver settingsChangedReceiver : " + intent.getAction());
                    final String action = intent.getAction();
                    switch (action) {
                        case "TRACK_STYLE_CHANGED":
                            changeKind = 0;
                            break;
                        case "UNITS_CHANGED":
                            break;
                        case "GRANULARITY_CHANGED":
                            changeKind = 2;
                            break;
                        case "MAP_BACKGROUND_CHANGED":
                            changeKind = 3;
                            break;
                        default:
                            changeKind = -1;
                            break;
                    }
                    // Unknown actions map to -1 and change nothing.
                    switch (changeKind) {
                        case 0: {
                            final MapContext mapPanel2 = recordActivity.mapPanel;
                            final TrackView trackView = mapPanel2.trackView;
                            trackView.setBookmarkStyle(BookmarkSettings.loadStyle(mapPanel2.mapView.getContext()));
                            // With a map background enabled, the track is drawn through the map
                            // layers, so a full rebuild is needed instead of a redraw.
                            if (mapPanel2.background.hasBackground()) {
                                mapPanel2.refresh();
                                break;
                            }
                            trackView.invalidate();
                            break;
                        }
                        case 1: {
                            recordActivity.refreshFromPreferences();
                            recordActivity.statusTexts.showSpeed(recordActivity.speed, recordActivity.units);
                            // Until positions arrive, the info panel shows the last known
                            // coordinates in the new units.
                            if (recordActivity.recording) {
                                recordActivity.updateStats();
                                break;
                            }
                            recordActivity.rd.resetDisplay(recordActivity.distanceInterval, recordActivity.frequency, recordActivity.units);
                            break;
                        }
                        case 2: {
                            recordActivity.refreshFromPreferences();
                            recordActivity.statusTexts.showOptions(recordActivity.distanceInterval, recordActivity.frequency);
                            if (!recordActivity.recording) {
                                recordActivity.rd.resetDisplay(recordActivity.distanceInterval, recordActivity.frequency, recordActivity.units);
                            }
                            break;
                        }
                        case 3: {
                            recordActivity.refreshFromPreferences();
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
