/*
 * Sends the session name to the recording service as the user types, through an in-app broadcast.
 */
package unnamed;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.quadatix.positionrecorder.RecordActivity;

/** Kind 1: while recording, each edit of the session name renames the session in the service. */
public final class SessionNameWatcher implements TextWatcher {
    public final RecordActivity activity;
    public final byte kind;

    public SessionNameWatcher(RecordActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        RecordActivity activity = this.activity;
        // Edits made while not recording send nothing, so this watcher passes no name on in that
        // state.
        if (activity.recording) {
            // Fires after every change, so typing five letters sends five broadcasts, each
            // carrying the full current text.
            activity.sendBroadcast(new Intent("UPDATE_SESSION_NAME").setPackage(activity.getPackageName()).putExtra("SESSION_NAME", text.toString()));
        }
    }
}
