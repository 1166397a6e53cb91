/*
 * Plain mutable holder of aggregate recording statistics: counts, totals, extremes, first and last
 * recording times, the longest trace by distance and by duration, and storage sizes, plus an
 * untyped list of entries.
 */
package unnamed;

import java.util.ArrayList;

public final class StatsSnapshot {
    public int traceCount;
    public int unfinishedCount;
    public int positionCount;
    public int bookmarkCount;
    public long totalDuration;
    public double totalDistance;
    public double maxAltitude;
    public float topSpeed;
    public float bestAccuracy;
    public int maxSatellites;
    public long firstRecordingTime;
    public long lastRecordingTime;
    public double longestDistance;
    public String longestDistanceTrace;
    public long longestDuration;
    public String longestDurationTrace;
    public long databaseSize;
    public long appDataSize;
    public long filesSize;
    public long appSize;
    public long tilesSize;
    public ArrayList entries;
}
