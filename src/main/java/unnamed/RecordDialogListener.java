/*
 * Handles dialog buttons on the recording screen. The kind fixed at construction, not the pressed
 * button, chooses the action.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quadatix.positionrecorder.RecordActivity;

/**
 * The buttons of the recording screen's dialogs: 0 opens the app's system settings (location
 * refused for good), 1 the location settings (GPS off), 2 records anyway.
 */
public final class RecordDialogListener implements DialogInterface.OnClickListener {
    public final RecordActivity activity;
    public final byte kind;

    public RecordDialogListener(RecordActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RecordActivity activity = this.activity;
        // The which argument is not consulted, so the listener should be attached only to the
        // button that means its action.
        switch (this.kind) {
            case 0:
                // A "package:<name>" URI opens this app's own details page, where the user can
                // grant the permission by hand.
                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null)));
                return;
            case 1:
                activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            // Any kind other than 0 or 1 lands here. The choice is logged before recording starts.
            default:
                Logger2.info("GPS is off : recording anyway");
                activity.startRecording();
        }
    }
}
