/*
 * One click listener serves several buttons of the recording screen, and the mode byte given at
 * construction chooses the action. The actions read and write the activity's recording, paused,
 * full-screen and sky-view fields, send RESUME, PAUSE or STOP intents to the service through the
 * activity's launcher, and open other screens. Starting a recording first checks fine-location
 * permission and whether GPS is on. If GPS is off, it asks the user before going on.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.quadatix.positionrecorder.HistoryActivity;
import com.quadatix.positionrecorder.LocationService;
import com.quadatix.positionrecorder.MapSettingsActivity;
import com.quadatix.positionrecorder.OptionsActivity;
import com.quadatix.positionrecorder.RecordActivity;

public final class RecordButtonListener implements View.OnClickListener {

    /**
     * Values 0 to 10 each have their own case. Any other value forwards the click to the bookmark
     * button.
     */
    public final byte mode;
    public final RecordActivity activity;

    public RecordButtonListener(RecordActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RecordActivity recordActivity = this.activity;
        switch (this.mode) {
            // Case 0 requests location permission with code 2 when it is missing, and opens the
            // system location settings when location is off. With both in place, the click does
            // nothing.
            case 0:
                if (!recordActivity.gpsStatus.hasPermission()) {
                    recordActivity.requestLocationPermission(2);
                    return;
                } else if (!recordActivity.gpsStatus.isLocationEnabled()) {
                    recordActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    return;
                } else {
                    return;
                }
            // Case 1 flips sky-view visibility and stores it under sky_hidden. apply writes
            // asynchronously, so the view update does not wait for the disk.
            case 1:
                recordActivity.skyHidden = !recordActivity.skyHidden;
                recordActivity.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit().putBoolean("sky_hidden", recordActivity.skyHidden).apply();
                Logger2.info("satellite view hidden : " + recordActivity.skyHidden);
                recordActivity.updateSkyView();
                return;
            // Case 2 is a start, pause and resume toggle. When not recording, it starts a new
            // recording after the checks. Otherwise it sends RESUME or PAUSE and flips paused.
            case 2:
                Logger2.d("btnPlayPause ");
                if (!recordActivity.recording) {
                    Logger2.d("startRecording: ");
                    if (QueryRunner.checkPermission(recordActivity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        Logger2.d("startRecording: permission ?");
                        // Uses request code 1, where case 0 uses 2.
                        recordActivity.requestLocationPermission(1);
                        return;
                    }
                    LocationManager locationManager = recordActivity.getSystemService(LocationManager.class);
                    // Without a location manager the GPS counts as off; a failing check does not block recording.
                    boolean gpsEnabled = locationManager != null;
                    if (locationManager != null) {
                        try {
                            if (!locationManager.isProviderEnabled("gps")) {
                                gpsEnabled = false;
                            }
                        } catch (Exception e) {
                            Logger2.info("isGpsEnabled : " + e.getMessage());
                        }
                    }
                    if (!gpsEnabled) {
                        Logger2.info("GPS is off : recording refused");
                        // The dialog offers three choices. Settings and Record anyway go to
                        // RecordDialogListener in modes 1 and 2, and Cancel only closes the
                        // dialog; recording does not start until one of them acts.
                        new AlertDialog.Builder(recordActivity).setTitle("Location is off").setMessage("GPS is disabled, nothing would be recorded. Turn location on?").setPositiveButton("Settings", new RecordDialogListener(recordActivity, (byte) 1)).setNegativeButton("Record anyway", new RecordDialogListener(recordActivity, (byte) 2)).setNeutralButton("Cancel", null).show();
                        return;
                    }
                    recordActivity.startRecording();
                    return;
                }
                ServiceLauncher launcher = recordActivity.serviceLauncher;
                // The intent goes to the service before the local flag flips, and updateControls
                // runs last so the buttons show the new paused value.
                if (recordActivity.paused) {
                    launcher.context.startService(launcher.actionIntent("RESUME"));
                    recordActivity.paused = false;
                    recordActivity.updateControls();
                    return;
                }
                launcher.context.startService(launcher.actionIntent("PAUSE"));
                recordActivity.paused = true;
                recordActivity.updateControls();
                return;
            case 3:
                Logger2.d("btnBookmark ");
                // Case 3 turns down bookmarks outside a recording, showing a message instead.
                if (!recordActivity.recording) {
                    Logger2.show(0, "Recording is not active");
                    return;
                }
                Point2 point = new Point2(recordActivity.latitude, recordActivity.longitude);
                // Only latitude and longitude both exactly 0.0 count as having no fix. For
                // example, (0.0, 12.5) still counts as a fix.
                boolean hasFix = !(recordActivity.latitude == 0.0d && recordActivity.longitude == 0.0d);
                // setPackage limits the broadcast to this app's own receivers.
                recordActivity.sendBroadcast(new Intent("BOOKMARK_PRESSED").setPackage(recordActivity.getPackageName()));
                // With bookmarkCount 4 the suggested name is Bookmark_5. The count itself is not
                // changed here.
                String suggestedName = "Bookmark_" + (recordActivity.bookmarkCount + 1);
                EditText editText = new EditText(recordActivity);
                editText.setText(suggestedName);
                new AlertDialog.Builder(recordActivity).setTitle("Add Bookmark").setView(editText).setPositiveButton("Save", new BookmarkSaveListener(recordActivity, editText, suggestedName, hasFix, point)).setNegativeButton("Cancel", null).show();
                // Posted through the EditText so it runs on the UI thread after the dialog has
                // been shown.
                editText.post(new TaskRunnable(editText, suggestedName, (byte) 16));
                return;
            // Case 4 only enters full screen, while case 8 toggles it.
            case 4:
                recordActivity.setFullScreen(true);
                return;
            // Case 5 stops and keeps the session. STOP carries DISCARD false and the text of the
            // session name field, and then the screen state is reset.
            case 5:
                Logger2.d("btnStop ");
                ServiceLauncher stopLauncher = recordActivity.serviceLauncher;
                String sessionName = recordActivity.sessionNameField.getText().toString();
                Intent stopIntent = stopLauncher.actionIntent("STOP");
                stopIntent.putExtra("DISCARD", false);
                stopIntent.putExtra("SESSION_NAME", sessionName);
                stopLauncher.context.startService(stopIntent);
                recordActivity.resetSession();
                return;
            // Cases 6, 7 and 9 open other screens. Cases 7 and 9 both open OptionsActivity.
            case 6:
                Logger2.d("btnHistory ");
                recordActivity.startActivity(new Intent(recordActivity, HistoryActivity.class));
                return;
            case 7:
                Logger2.d("btnOptions ");
                recordActivity.startActivity(new Intent(recordActivity, OptionsActivity.class));
                return;
            case 8:
                recordActivity.setFullScreen(!recordActivity.fullScreen);
                return;
            case 9:
                recordActivity.startActivity(new Intent(recordActivity, OptionsActivity.class));
                return;
            // Case 10 opens map settings for the live scope. It passes the current session id
            // while recording and LocationService.NO_SESSION_ID otherwise.
            case 10:
                Intent settingsIntent = new Intent(recordActivity, MapSettingsActivity.class);
                settingsIntent.putExtra("scope", "live");
                recordActivity.startActivity(settingsIntent.putExtra("session_id", recordActivity.recording ? recordActivity.sessionId : LocationService.NO_SESSION_ID));
                return;
            default:
                // Runs whatever click listener the bookmark button has.
                recordActivity.bookmarkButton.performClick();
                return;
        }
    }
}
