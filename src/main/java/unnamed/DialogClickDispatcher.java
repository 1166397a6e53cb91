/*
 * Confirms a trim. It captures the session id and the start and end times on the UI thread, runs
 * the trim on BackgroundExecutor, and then posts the outcome back through BackgroundExecutor.post
 * to update the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.TrimActivity;

/**
 * The "Trim" button of the trim confirmation (kind 2): off the UI thread, SessionTrimTask removes
 * the points outside the kept range and saves the session's new statistics, all in one database
 * transaction; the session's thumbnails are dropped. Then the screen closes with RESULT_OK, or
 * stays open with a message when the trim failed.
 */
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final TrimActivity activity;
    public final byte kind;

    public DialogClickDispatcher(TrimActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TrimActivity a = activity;
        // With no points there is no start or end time to index, so the click does nothing.
        if (a.times.length == 0) {
            return;
        }
        final int sessionId = a.sessionId;
        // The times are read now, so later moves of the range handles cannot change a trim that is
        // already running.
        final long from = a.times[a.startIndex];
        final long to = a.times[a.endIndex];
        final Context appContext = a.getApplicationContext();
        // Blocks a second trim while this one runs; it is enabled again only on failure.
        a.applyButton.setEnabled(false);
        BackgroundExecutor.execute(() -> {
            SessionStore dao = LocationDatabase.getInstance(appContext).locationDao();
            // The transaction task reports its result through this slot. If it stays null, the
            // trim failed or threw.
            SessionRecord[] out = new SessionRecord[1];
            try {
                ((Database) dao.database).runInTransaction(new SessionTrimTask(dao, sessionId, from, to, out));
            } catch (RuntimeException e) {
                // Failures are logged here; the missing result then drives the failure message.
                Logger2.e("trim : session " + sessionId + " failed : " + e.getMessage());
            }
            final boolean trimmed = out[0] != null;
            if (trimmed) {
                // Thumbnails are cleared only after a successful trim, because they no longer
                // match the shorter track.
                SessionCleanup.clear(appContext, sessionId);
            }
            BackgroundExecutor.post(() -> {
                if (!trimmed) {
                    Logger2.show(0, "The track could not be trimmed");
                    a.applyButton.setEnabled(true);
                    return;
                }
                Logger2.show(0, "Track trimmed");
                a.setResult(Activity.RESULT_OK);
                a.finish();
            });
        });
    }
}
