/*
 * A plain data holder for one stored location row. Each altitude has its own has-flag, because
 * zero is a real altitude. The speed, accuracy, bearing and satellite fields use -1 where a value
 * is absent, so readers must test for it before using them.
 */
package unnamed;

/**
 * A LocationEntity row: one field per column (latitude, longitude and timestamp come from
 * TrackPoint). -1 marks an absent speed, accuracy or bearing value and an unknown satellite count.
 */
public class LocationFix extends TrackPoint {
    public int id;
    public int sessionId;
    public double altitude;
    public boolean hasAltitude;
    public double mslAltitude;
    public boolean hasMslAltitude;
    public float speed;
    public float speedAccuracy;
    public float accuracy;
    public float verticalAccuracy;
    public float bearing;
    public float bearingAccuracy;
    public int satellitesUsed;
    public int satellitesVisible;
    /** Per-constellation summary of the used satellites, null without GNSS data. */
    public String constellations;
    public float maxCn0;
    public float meanCn0;
    /** Set only on bookmark rows. */
    public String bookmark;
}
