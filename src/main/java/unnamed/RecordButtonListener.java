package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.quadatix.positionrecorder.HistoryActivity;
import com.quadatix.positionrecorder.MapSettingsActivity;
import com.quadatix.positionrecorder.OptionsActivity;
import com.quadatix.positionrecorder.RecordActivity;

/**
 * One listener class serves several buttons of the recording screen. The mode picks the action,
 * and any mode above 10 forwards the click to the bookmark button.
 */
public final class RecordButtonListener implements View.OnClickListener {

    public final byte mode;
    public final RecordActivity activity;

    public RecordButtonListener(RecordActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.mode;
        int i = 0;
        RecordActivity recordActivity = this.activity;
        switch (b) {
            // Only the first missing piece is asked for: permission, then the system location
            // settings. When both are in place the click does nothing.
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
            case 1:
                // The toggled value is saved right away, so it outlasts the activity, before the
                // sky view is redrawn.
                recordActivity.skyHidden = !recordActivity.skyHidden;
                recordActivity.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit().putBoolean("sky_hidden", recordActivity.skyHidden).apply();
                Logger2.info("satellite view hidden : " + recordActivity.skyHidden);
                recordActivity.updateSkyView();
                return;
            case 2:
                Logger2.d("btnPlayPause ");
                // The same button starts a session when none is running and otherwise toggles
                // pause.
                if (!recordActivity.recording) {
                    Logger2.d("startRecording: ");
                    // Without fine location permission the click ends at the permission request,
                    // and nothing starts in this call.
                    if (QueryRunner.checkPermission(recordActivity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        Logger2.d("startRecording: permission ?");
                        recordActivity.requestLocationPermission(1);
                        return;
                    }
                    LocationManager systemService = recordActivity.getSystemService(LocationManager.class);
                    // Without a location manager the GPS counts as off; a failing check does not block recording.
                    boolean z = systemService != null;
                    if (systemService != null) {
                        try {
                            if (!systemService.isProviderEnabled("gps")) {
                                z = false;
                            }
                        } catch (Exception e) {
                            Logger2.info("isGpsEnabled : " + e.getMessage());
                        }
                    }
                    // The dialog offers the settings screen or recording anyway. Cancel leaves
                    // everything unchanged.
                    if (!z) {
                        Logger2.info("GPS is off : recording refused");
                        new AlertDialog.Builder(recordActivity).setTitle("Location is off").setMessage("GPS is disabled, nothing would be recorded. Turn location on?").setPositiveButton("Settings", new RecordDialogListener(recordActivity, (byte) 1)).setNegativeButton("Record anyway", new RecordDialogListener(recordActivity, (byte) 2)).setNeutralButton("Cancel", null).show();
                        return;
                    }
                    recordActivity.startRecording();
                    return;
                }
                boolean z2 = recordActivity.paused;
                ServiceLauncher emojiFontRequest = recordActivity.serviceLauncher;
                // The paused flag flips only after the service request is sent, and the controls
                // are then refreshed to match.
                if (z2) {
                    emojiFontRequest.context.startService(emojiFontRequest.actionIntent("RESUME"));
                    recordActivity.paused = false;
                    recordActivity.updateControls();
                    return;
                }
                emojiFontRequest.context.startService(emojiFontRequest.actionIntent("PAUSE"));
                recordActivity.paused = true;
                recordActivity.updateControls();
                return;
            case 3:
                Logger2.d("btnBookmark ");
                RecordActivity recordActivity2 = this.activity;
                // Bookmarks can only be added while a recording is active.
                if (!recordActivity2.recording) {
                    Logger2.show(0, "Recording is not active");
                    return;
                }
                Point2 point2 = new Point2(recordActivity2.latitude, recordActivity2.longitude);
                // A position of exactly 0,0 is treated as having no fix.
                boolean z3 = (recordActivity2.latitude == 0.0d && recordActivity2.longitude == 0.0d) ? false : true;
                recordActivity2.sendBroadcast(new Intent("BOOKMARK_PRESSED").setPackage(recordActivity2.getPackageName()));
                // The suggested name counts on from the existing bookmarks. For example, 4 saved
                // gives "Bookmark_5".
                String str = "Bookmark_" + (recordActivity2.bookmarkCount + 1);
                EditText editText = new EditText(recordActivity2);
                editText.setText(str);
                new AlertDialog.Builder(recordActivity2).setTitle("Add Bookmark").setView(editText).setPositiveButton("Save", new BookmarkSaveListener(recordActivity2, editText, str, z3, point2)).setNegativeButton("Cancel", null).show();
                editText.post(new TaskRunnable(editText, str, (byte) 16));
                return;
            case 4:
                recordActivity.setFullScreen(true);
                return;
            case 5:
                Logger2.d("btnStop ");
                ServiceLauncher emojiFontRequest2 = recordActivity.serviceLauncher;
                String obj = recordActivity.sessionNameField.getText().toString();
                Intent a = emojiFontRequest2.actionIntent("STOP");
                // Stopping keeps the recording and names it from the session field. The screen
                // resets right after the request is sent, without waiting for the service.
                a.putExtra("DISCARD", false);
                a.putExtra("SESSION_NAME", obj);
                emojiFontRequest2.context.startService(a);
                recordActivity.resetSession();
                return;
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
            case 10:
                Intent intent3 = new Intent(recordActivity, MapSettingsActivity.class);
                intent3.putExtra("scope", "live");
                // Outside a recording, the session id sent is 0.
                recordActivity.startActivity(intent3.putExtra("session_id", recordActivity.recording ? recordActivity.sessionId : i));
                return;
            default:
                recordActivity.bookmarkButton.performClick();
                return;
        }
    }
}
