/*
 * A plain data holder for the location columns a map track needs. The has-flags tell whether each
 * altitude was recorded.
 */
package unnamed;

/** The LocationEntity columns a map track needs (LocationQuery operation 1). */
public class LocationSample {
    public double latitude;
    public double longitude;
    public float speed;
    public double altitude;
    public boolean hasAltitude;
    public double mslAltitude;
    public boolean hasMslAltitude;
    public float accuracy;
    public long timestamp;
}
