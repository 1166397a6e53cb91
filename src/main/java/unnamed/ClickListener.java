/*
 * Handles the map screen's two buttons by kind. Kind 0 starts the map settings screen for the
 * current session, or for the default scope when there is none. Any other kind closes the map.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quadatix.positionrecorder.MapActivity;
import com.quadatix.positionrecorder.MapSettingsActivity;

/** The map screen's buttons: 0 opens the map settings of the shown track, 1 leaves the map. */
public final class ClickListener implements View.OnClickListener {
    public final MapActivity activity;
    public final byte kind;

    public ClickListener(MapActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            Intent intent = new Intent(activity, MapSettingsActivity.class);
            // A recorded session edits that session; a GPX file (no session) edits the defaults.
            if (activity.sessionId > 0) {
                intent.putExtra("session_id", activity.sessionId);
            } else {
                // The scope extra is the string "default", not a number.
                intent.putExtra("scope", "default");
            }
            activity.startActivity(intent);
        } else {
            activity.finish();
        }
    }
}
