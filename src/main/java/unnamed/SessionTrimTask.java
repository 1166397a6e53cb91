/*
 * Trims a stored session to a time window and recomputes its summary from the points that remain.
 * The constructor only captures the store, the session id, the window bounds and a caller-supplied
 * output array, and all the work happens in run. run removes points through RemoveTrimPointsQuery,
 * reloads what is left, and recomputes distance, altitude, accuracy, speed, satellite and
 * constellation statistics in a single pass. It then saves the record through the store and places
 * it in slot 0 of the output array.
 */
package unnamed;

import android.location.Location;

import java.util.Iterator;
import java.util.List;

public final class SessionTrimTask
implements Runnable {

    private final long fromTime;
    private final int sessionId;
    private final SessionStore sessions;
    private final long toTime;
    /**
     * Caller-owned output array that receives the updated record at index 0; it needs at least one
     * element and is left untouched if the session is not found.
     */
    private final SessionRecord[] results;

    public SessionTrimTask(final SessionStore sessions, final int id, final long fromTime, final long toTime, final SessionRecord[] results) {
        this.sessions = sessions;
        this.sessionId = id;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.results = results;
    }

    /**
     * Must run off the main thread if the query helpers block, since it issues several database
     * queries in sequence.
     */
    public final void run() {
        final SessionStore sessions = this.sessions;
        final int id = this.sessionId;
        final SessionRecord session = sessions.findSession(id);
        final Database db = (Database) sessions.database;
        if (session == null) {
            return;
        }

        // The first and last points are read before the removal so that trimStart and trimEnd show
        // whether the window cut into each end of the original track.
        final LocationFix firstPoint = (LocationFix)QueryRunner.run(db, true, false, new LocationQuery(id, (byte) 4));
        final LocationFix lastPoint = sessions.getLastPoint(id);
        final long fromTime = this.fromTime;
        // A missing first point counts as a trim, so the start fields are refilled from the
        // surviving points.
        final boolean trimStart = firstPoint == null || fromTime > firstPoint.timestamp;
        final long toTime = this.toTime;
        final boolean trimEnd = lastPoint == null || toTime < lastPoint.timestamp;
        // The removal runs before the emptiness check below, so by the time that exception is
        // thrown the points are already gone.
        final int removedPoints = ((Integer)QueryRunner.run(db, false, true, new RemoveTrimPointsQuery(id, fromTime, toTime))).intValue();
        final List<LocationFix> points = (List)QueryRunner.run(db, true, false, new LocationQuery(id, (byte) 3));
        if (points.isEmpty()) {
            throw new IllegalStateException((new StringBuilder("trim would leave session ")).append(id).append(" empty").toString());
        }

        final LocationFix first = points.get(0);
        final LocationFix last = points.get(-1 + points.size());
        float maxAccuracy = 0.0F;
        double distance = 0.0;
        final long startTime = first.timestamp;
        final long stopTime = last.timestamp;
        // Single-slot buffer written by Location.distanceBetween; it is reused for every segment
        // and finally holds the straight-line distance.
        final float[] results = new float[1];
        final StringBuilder tagsBuilder = new StringBuilder();
        // Starts at 0, so if every altitude is negative (-5 and -3, say), 0 is saved.
        double maxAltitude = 0.0;
        // A value of -1 means no point had a usable speed or accuracy. If every speed is
        // negative, maxSpeed is saved as -1.
        float minAccuracy = -1;
        float maxSpeed = -1;
        int maxCount = 0x0;
        // Counts points whose bookmark is null or empty; it is stored as numberOfRecords.
        int emptyLables = 0x0;
        LocationFix prev = null;
        final Iterator<LocationFix> iterator = points.iterator();
        // The loop has no exit of its own: once the iterator is drained, control falls into the
        // summary block, which returns.
        while (true) {
            if (iterator.hasNext()) {
                final LocationFix current = iterator.next();
                final String desc = current.bookmark;
                if (desc == null || desc.isEmpty()) {
                    emptyLables += 1;
                }
                if (prev != null) {
                    Location.distanceBetween(prev.latitude, prev.longitude, current.latitude, current.longitude, results);
                    // Adds the metres between each consecutive pair of points to give the path
                    // length.
                    distance += results[0];
                }
                if (current.hasAltitude && current.altitude > maxAltitude) {
                    maxAltitude = current.altitude;
                }
                if (current.accuracy > maxAccuracy) {
                    maxAccuracy = current.accuracy;
                }
                if (current.accuracy >= 0 && (minAccuracy < 0 || current.accuracy < minAccuracy)) {
                    minAccuracy = current.accuracy;
                }

                final float speed = current.speed;
                if (speed >= 0.0F ) {
                    if (speed > maxSpeed) {
                        maxSpeed = speed;
                    }
                }

                final int count = current.satellitesUsed;
                if (count > maxCount) {
                    maxCount = count;
                }

                // Collect the distinct one-letter prefixes of "Xn/..." tags whose count n is positive
                final String tagsString = current.constellations;
                if (tagsString != null && !tagsString.isEmpty()) {
                    final String[] tags = tagsString.split(" ");
                    for (int i = 0x0; i < tags.length; ++i) {
                        final String tag = tags[i];
                        final int sep = tag.indexOf('/');
                        // A sep of at least 2 guarantees a letter plus at least one digit
                        // character. For "G12/20" the key is "G" and the amount is 12, so "G" is
                        // added. "R0/4" is skipped, and a tag without digits is dropped by the
                        // NumberFormatException. The indexOf test works as a set check because
                        // keys are single letters joined by spaces.
                        if (sep >= 2) {
                            final String key = tag.substring(0x0, 1);
                            try {
                                int amount = Integer.parseInt(tag.substring(1, sep));
                                if (amount > 0 && tagsBuilder.indexOf(key) < 0) {
                                    if (tagsBuilder.length() > 0) {
                                        tagsBuilder.append(' ');
                                    }
                                    tagsBuilder.append(key);
                                }
                            } catch (final NumberFormatException ex) { /**/ }
                        }
                    }
                }
                prev = current;
                continue;
            }

            // Reuses the buffer for the straight-line distance from the first kept point to the
            // last.
            Location.distanceBetween(first.latitude , first.longitude, last.latitude, last.longitude, results);
            // Place strings are written as "lat, lon". They are replaced only when that end was
            // trimmed or had no place yet.
            if (trimStart || session.startPlace == null) {
                session.startPlace = (new StringBuilder(String.valueOf(first.latitude))).append(", ").append(first.longitude).toString();
            }
            if (trimEnd || session.endPlace == null) {
                session.endPlace = (new StringBuilder(String.valueOf(last.latitude))).append(", ").append(last.longitude).toString();
            }
            if (trimStart) {
                session.startTime = startTime;
            }
            if (trimEnd) {
                session.endTime = stopTime;
            }

            session.numberOfRecords = emptyLables;
            session.cumulativeDistance = distance;
            session.directDistance = results[0];
            session.maxAltitude = maxAltitude;
            session.worstAccuracy = maxAccuracy;
            session.bestAccuracy = minAccuracy;
            session.maxSpeed = maxSpeed;
            session.maxSatellitesUsed = maxCount;

            String tagsString;
            // An empty builder is stored as null rather than as an empty string.
            if (tagsBuilder.length() != 0) {
                tagsString = tagsBuilder.toString();
            } else {
                tagsString = null;
            }
            session.constellationsSeen = tagsString;
            // The record is persisted before it is logged and handed back through the output
            // array.
            sessions.update(session);
            Logger2.info((new StringBuilder("Session TRIM : [")).append(id).append("] ").append(removedPoints).append(" points removed, ").append(points.size()).append(" kept").toString());
            this.results[0x0] = session;

            return;
        }
    }
}
