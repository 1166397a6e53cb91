/*
 * An immutable track or bookmark point, except for label, which stays mutable.
 */
package unnamed;

/**
 * One point of a track or a bookmark: position, and what the fix carried (speed in m/s, altitude
 * in m, accuracy in m, time in ms). Unknown altitude and accuracy are NaN, an unknown time is 0.
 * A bookmark carries its name in label.
 */
public final class Point2 {
    public final double latitude;
    public final double longitude;
    public final float speed;
    public final float altitude;
    public final float accuracy;
    public final long time;
    /**
     * The only non-final field, so a bookmark's name can be changed after the point is created.
     */
    public String label;

    public Point2(double latitude, double longitude) {
        // NaN, not 0, marks altitude and accuracy as unknown, so a real 0 m altitude can be told
        // apart from no value. Speed defaults to 0.
        this(latitude, longitude, 0.0f, Float.NaN, Float.NaN, 0L, null);
    }

    public Point2(double latitude, double longitude, String label) {
        this(latitude, longitude, 0.0f, Float.NaN, Float.NaN, 0L, label);
    }

    /**
     * Takes every value as given. No range or NaN checks are made.
     */
    public Point2(double latitude, double longitude, float speed, float altitude, float accuracy, long time, String label) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.time = time;
        this.label = label;
    }
}
