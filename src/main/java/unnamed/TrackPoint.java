/*
 * Holds one track point's latitude, longitude and timestamp as plain public fields.
 */
package unnamed;

/** A point of a track: the coordinates and time columns of LocationEntity. */
public class TrackPoint {
    public double latitude;
    public double longitude;
    /** Wall-clock milliseconds. */
    public long timestamp;
}
