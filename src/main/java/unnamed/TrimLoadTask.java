/*
 * A Runnable that loads the trim screen's session record and all of its location points. It logs
 * the point count and the time since requestTime, then posts both to the activity through
 * BackgroundExecutor.
 */
package unnamed;

import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.TrimActivity;

import java.util.List;

public final class TrimLoadTask implements Runnable {
    public final TrimActivity activity;
    public final long requestTime;

    public TrimLoadTask(TrimActivity activity, long requestTime) {
        this.activity = activity;
        this.requestTime = requestTime;
    }

    @Override
    public final void run() {
        TrimActivity activity = this.activity;

        LocationDatabase db = LocationDatabase.getInstance(activity);
        SessionStore dao = db.locationDao();
        // The session id is read from the activity when the task runs, not when it was built.
        SessionRecord session = dao.findSession(activity.sessionId);
        int sessionId = activity.sessionId;
        List allPoints = (List) QueryRunner.run((DatabaseHandle) dao.database, true, false, new LocationQuery(sessionId, (byte) 2));

        // The elapsed figure is meaningful only if requestTime came from System.currentTimeMillis.
        Logger2.d("trim : session " + activity.sessionId + " loaded, " + allPoints.size() + " points, " + (System.currentTimeMillis() - this.requestTime) + " ms after it was asked for");
        BackgroundExecutor.post(new TaskRunnable3(activity, session, allPoints, (byte) 6));
    }
}
