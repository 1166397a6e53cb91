/*
 * Converts stored location samples into Point2 objects, one per sample, in the same order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Turns the stored location samples of a session into track points, in order. */
public final class SessionPoints {
    /**
     * The sea-level altitude is preferred, as for live points; a missing altitude is NaN and a
     * negative accuracy is stored as NaN.
     */
    public static ArrayList<Point2> fromRecords(List<LocationSample> samples) {
        ArrayList<Point2> points = new ArrayList<>(samples.size());
        for (LocationSample sample : samples) {
            // Example: a sample with only an altitude of 120 uses 120; a sample with neither
            // altitude gets NaN.
            float altitude = sample.hasMslAltitude ? (float) sample.mslAltitude : sample.hasAltitude ? (float) sample.altitude : Float.NaN;
            // An accuracy of -1, the value stored for absent, becomes NaN; an accuracy of 0 is
            // kept.
            points.add(new Point2(sample.latitude, sample.longitude, sample.speed, altitude, sample.accuracy < 0.0f ? Float.NaN : sample.accuracy, sample.timestamp, null));
        }
        return points;
    }
}
