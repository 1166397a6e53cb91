/*
 * Holds one recorded session's settings, places, distances and GPS quality figures as public
 * fields, so subclasses and the statistics code read and write them directly. A new row starts
 * with numbers at zero, strings null and favorite false, except bestAccuracy, which starts at -1.
 * The copy constructor duplicates all twenty-two columns.
 */
package unnamed;

/**
 * A row of SessionEntity: one field per column. SessionRecord (the entity the DAO reads and
 * writes) and RecordingSession extend it; the statistics read sessions through this type.
 */
public class TrackSession {
    public int id;
    public String name;
    public long startTime;
    /** 0 while the session is still being recorded. */
    public long endTime;
    /** Seconds between fixes. */
    public int frequency;
    /** Metres. */
    public int minDistanceBetweenRecords;
    /** Recorded points, bookmark rows not counted. */
    public int numberOfRecords;
    /** "lat, lon" or a resolved address line. */
    public String startPlace;
    public String endPlace;
    /** Metres along the track. */
    public double cumulativeDistance;
    /** Metres in a straight line from the first to the last point. */
    public double directDistance;
    public double maxAltitude;
    public float maxSpeed;
    /** Negative while no accuracy has been seen. */
    public float bestAccuracy = -1f;
    public float worstAccuracy;
    public int maxSatellitesUsed;
    /** Space-separated constellation letters. */
    public String constellationsSeen;
    public String trackImagePath;
    /** MapSource code. */
    public String mapSource;
    /** Comma-joined MapOverlay keys. */
    public String poiLayers;
    public String trackStyle;
    public boolean favorite;

    public TrackSession() {
    }

    /** Copies every column of another row. */
    public TrackSession(TrackSession other) {
        // A column added to this class must also be copied here, or every copy silently loses it;
        // the String fields share the same immutable instances as the source.
        id = other.id;
        name = other.name;
        startTime = other.startTime;
        endTime = other.endTime;
        frequency = other.frequency;
        minDistanceBetweenRecords = other.minDistanceBetweenRecords;
        numberOfRecords = other.numberOfRecords;
        startPlace = other.startPlace;
        endPlace = other.endPlace;
        cumulativeDistance = other.cumulativeDistance;
        directDistance = other.directDistance;
        maxAltitude = other.maxAltitude;
        maxSpeed = other.maxSpeed;
        // Copied as is, so a source that has seen no accuracy yet keeps its negative marker.
        bestAccuracy = other.bestAccuracy;
        worstAccuracy = other.worstAccuracy;
        maxSatellitesUsed = other.maxSatellitesUsed;
        constellationsSeen = other.constellationsSeen;
        trackImagePath = other.trackImagePath;
        mapSource = other.mapSource;
        poiLayers = other.poiLayers;
        trackStyle = other.trackStyle;
        favorite = other.favorite;
    }
}
