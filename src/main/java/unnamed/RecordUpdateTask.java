/*
 * Copies loaded track points, shape, session stats and the latest fix into a RecordActivity's
 * fields and map panel, then calls updateStats to refresh it. The update is dropped if the
 * activity is destroyed or if its sessionId no longer matches the requestId given at construction.
 */
package unnamed;

import com.quadatix.positionrecorder.RecordActivity;

import java.util.ArrayList;
import java.util.List;

public final class RecordUpdateTask implements Runnable {
   public final RecordActivity activity;
   public final int requestId;
   public final List points;
   public final List shapePoints;
   public final SessionRecord stats;
   public final LocationFix summary;

   public RecordUpdateTask(RecordActivity activity, int requestId, List points, List shapePoints, SessionRecord stats, LocationFix summary) {
      this.activity = activity;
      this.requestId = requestId;
      this.points = points;
      this.shapePoints = shapePoints;
      this.stats = stats;
      this.summary = summary;
   }

   @Override
   public final void run() {
      RecordActivity activity = this.activity;
      if(!activity.isDestroyed()) {
         int sessionId = activity.sessionId;
         if(this.requestId == sessionId) {
            List points = this.points;
            // trackPoints is replaced, and the same list goes to the map panel and the position
            // state.
            ArrayList trackPoints = activity.trackPoints = SessionPoints.fromRecords(points);
            activity.mapPanel.setTrack(trackPoints);
            activity.mapPanel.setShape(RecordActivity.copyTrackPoints(this.shapePoints));
            activity.positionState.update(activity.trackPoints);
            SessionRecord stats = this.stats;
            if(stats != null) {
               // Takes the larger of loaded points and stored records; for example, 120 points
               // with numberOfRecords 150 gives 150.
               activity.numberOfPositions = Math.max(points.size(), stats.numberOfRecords);
               activity.cumulativeDistance = stats.cumulativeDistance;
               activity.distance = stats.directDistance;
               activity.sessionName = stats.name;
               // maxSpeed only grows: a stored 12.5 with stats at 10.0 stays 12.5.
               activity.maxSpeed = Math.max(activity.maxSpeed, stats.maxSpeed);
               if(stats.startTime > 0L) {
                  // A startTime of 0 or less leaves the previous elapsed time unchanged.
                  activity.elapsedTime = System.currentTimeMillis() - stats.startTime;
               }
            }

            LocationFix summary = this.summary;
            if(summary != null) {
               activity.latitude = summary.latitude;
               activity.longitude = summary.longitude;
               // An altitude without a value becomes NaN rather than the fix's stored number.
               activity.altitude = summary.hasAltitude ? summary.altitude : Double.NaN;
               activity.speed = summary.speed;
               activity.accuracy = summary.accuracy;
               activity.gnss = summary.constellations;
               activity.bearing = summary.bearing;
               activity.mslAltitude = summary.hasMslAltitude ? summary.mslAltitude : Double.NaN;
            }

            activity.updateStats();
         }
      }
   }
}
