/*
 * Holds live track and sensor readings and derives summary figures from a list of Point2 fixes.
 * update walks the points forward once for moving time. It then walks backward over about the last
 * 75 s for a vertical rate, and backward again for the grade over the last 120 m and average
 * speeds back to points 10 s and 60 s old. Outputs that cannot be derived stay NaN.
 */
package unnamed;

import java.util.ArrayList;

public final class TrackStats {
    public boolean hasFix;
    public double latitude;
    public double longitude;
    public double altitude;
    public double ascent;
    public double distance;
    public boolean seaLevel;
    public float speed;
    public double totalDistance;
    public float bearing;
    public float maxSpeed;
    public float verticalSpeed;
    public long elapsedTime;
    public String units;
    public long movingTime;
    public float startSlope;
    public float firstSpeed;
    public float lastSpeed;
    public float speedDelta;
    public float turnRate;
    public float lastBearing;
    public long lastBearingTime;
    public boolean hasBarometer;
    public boolean hasMotionSensor;
    public boolean hasCompass;
    public float pressure;
    public float baroVerticalSpeed;
    public float pressureAltitude;
    public float gLoadMin;
    public float gLoadMax;
    public float gLoad;
    public float compassHeading;
    public float pitch;
    public float roll;
    public float gyroTurnRate;
    public boolean useOptionalSensor;

    // Equirectangular approximation on a sphere of radius 6371 km
    public static float distanceMeters(Point2 from, Point2 to) {
        double lat1 = from.latitude;
        double lat2 = to.latitude;
        double dLatRadMid = Math.toRadians((lat1 + lat2) / 2.0d);
        double dLatRad = Math.toRadians(lat2 - lat1);
        double dLonRad = Math.toRadians(to.longitude - from.longitude);
        // The longitude difference is scaled by the cosine of the mean latitude, so east-west
        // steps shrink away from the equator.
        double dLon = dLonRad * Math.cos(dLatRadMid);
        double angleSquared = (dLatRad * dLatRad) + (dLon * dLon);
        // The angle in radians times the radius gives meters: 0.001 degrees of latitude at the
        // same longitude is about 1.745e-5 rad, or 111 m.
        double meters = Math.sqrt(angleSquared) * 6371000.0d;
        return (float) meters;
    }

    // Moving time, grade over the last 120 m, recent speeds and vertical speed from the points
    public final void update(ArrayList pts) {
        // Every output is reset first, so with null or fewer than two points moving time stays 0
        // and the other outputs stay NaN.
        int count = pts == null ? 0 : pts.size();
        this.movingTime = 0L;
        this.startSlope = Float.NaN;
        this.firstSpeed = Float.NaN;
        this.lastSpeed = Float.NaN;
        this.speedDelta = Float.NaN;
        int minCount = 2;
        if (count >= minCount) {
            Object prevObj = pts.get(0);
            Point2 prev = (Point2) prevObj;
            int i = 1;
            while (i < count) {
                Object curObj = pts.get(i);
                Point2 cur = (Point2) curObj;
                long curTime = cur.time;
                long prevTime = prev.time;
                long interval = curTime - prevTime;
                long check = 0L;
                // A step counts only when the earlier point has a timestamp and the gap is
                // positive and under 60 s; longer gaps add nothing.
                boolean valid = prevTime > check && interval > check && interval < 60000L;
                if (valid) {
                    float stepDistance = distanceMeters(prev, cur);
                    float intervalSec = interval / 1000.0F;
                    float speed = stepDistance / intervalSec;
                    // A step faster than 0.5 m/s adds its whole interval: 10 m in 5 s is 2 m/s and
                    // adds 5000 ms.
                    if (speed > 0.5f) {
                        this.movingTime += interval;
                    }
                }
                i++;
                prev = cur;
            }
            Object lastPtObj = pts.get(count - 1);
            Point2 lastPoint = (Point2) lastPtObj;
            long lastPointTime = lastPoint.time;
            float lastPointAlt = lastPoint.altitude;
            long zero = 0L;
            boolean hasLast = lastPointTime > zero;
            if (hasLast) {
                int lastIdx = pts.size() - 1;
                int startCount = 0;
                int endCount = 0;
                double startSum = 0.0d;
                double endSum = 0.0d;
                double startTimeSum = 0.0d;
                double endTimeSum = 0.0d;
                // The walk goes back from the last point and stops at the first point older than
                // 75 s or without a timestamp, so the points are expected in time order.
                int j = lastIdx;
                while (j >= 0) {
                    Object ptObj = pts.get(j);
                    Point2 pt = (Point2) ptObj;
                    long ptTime = pt.time;
                    float ptAlt = pt.altitude;
                    long timeDiff = lastPointTime - ptTime;
                    boolean inWindow = ptTime > zero && timeDiff <= 75000L;
                    if (!inWindow) break;
                    boolean isNaN = Float.isNaN(ptAlt);
                    if (!isNaN) {
                        long windowStart = 15000L;
                        // Points up to 15 s before the last form the recent group, and points 45
                        // to 75 s before form the older group; points in between and NaN altitudes
                        // are ignored.
                        if (timeDiff <= windowStart) {
                            startSum += ptAlt;
                            startTimeSum += (double) timeDiff;
                            startCount++;
                        } else {
                            boolean checkEnd = timeDiff >= 45000L;
                            if (checkEnd) {
                                endSum += ptAlt;
                                endTimeSum += (double) timeDiff;
                                endCount++;
                            }
                        }
                    }
                    j--;
                }
                // Both groups need at least one point, otherwise speedDelta stays NaN.
                boolean canDivide = startCount != 0 && endCount != 0;
                if (canDivide) {
                    double avgStart = startSum / (double) startCount;
                    double avgEnd = endSum / (double) endCount;
                    double altDelta = avgStart - avgEnd;
                    double avgStartTime = startTimeSum / (double) startCount;
                    double avgEndTime = endTimeSum / (double) endCount;
                    // The rate is the difference of the group altitude averages divided by the
                    // difference of their average ages. Recent 110 m at 5 s against older 100 m at
                    // 60 s gives 10 / 55 = 0.18 m/s, and a change under 2 m gives 0.
                    double timeDelta = (avgEndTime - avgStartTime) / 1000.0d;
                    double absAlt = Math.abs(altDelta);
                    boolean flat = absAlt < 2.0d;
                    boolean zeroTime = timeDelta <= 0.0d;
                    boolean measurable = !flat && !zeroTime;
                    if (measurable) {
                        double ratio = altDelta / timeDelta;
                        float result = (float) ratio;
                        this.speedDelta = result;
                    } else {
                        this.speedDelta = 0.0f;
                    }
                }
            }
            // The second backward pass adds up step distances from the second-to-last point toward
            // the start.
            int j2 = count - 2;
            boolean markedStartSlope = false;
            float accumulatedDistance = 0.0f;
            while (j2 >= 0) {
                Object ptObj = pts.get(j2);
                Point2 pt = (Point2) ptObj;
                Object nextObj = pts.get(j2 + 1);
                Point2 next = (Point2) nextObj;
                float distance = distanceMeters(pt, next);
                float altitude = pt.altitude;
                long pointTime = pt.time;
                accumulatedDistance += distance;
                // The grade is taken once, at the first point whose summed path reaches 120 m: a 5
                // m rise over 125 m gives 4 percent. Missing altitudes leave it NaN but still mark
                // it taken.
                boolean needStartSlope = !markedStartSlope && accumulatedDistance >= 120.0f;
                if (needStartSlope) {
                    boolean hasAlt = !Float.isNaN(altitude) && !Float.isNaN(lastPointAlt);
                    if (hasAlt) {
                        float deltaAlt = lastPointAlt - altitude;
                        float slope = deltaAlt / accumulatedDistance;
                        float slopePercent = 100.0f * slope;
                        this.startSlope = slopePercent;
                    }
                    markedStartSlope = true;
                }
                long timeToEnd = lastPointTime - pointTime;
                boolean hasTimestamps = lastPointTime > 0L && pointTime > 0L;
                if (hasTimestamps) {
                    boolean needFirstSpeed = Float.isNaN(this.firstSpeed);
                    long minFirstSpeed = 10000L;
                    boolean hasEnoughTime = timeToEnd >= minFirstSpeed;
                    // firstSpeed is the path length over the time back to the first point at least
                    // 10 s before the last: 40 m over 12 s is 3.3 m/s.
                    boolean enableFirstSpeed = needFirstSpeed && hasEnoughTime;
                    if (enableFirstSpeed) {
                        float secs = timeToEnd / 1000.0F;
                        float speedFirst = accumulatedDistance / secs;
                        this.firstSpeed = speedFirst;
                    }
                    long windowLast = 60000L;
                    boolean hasLastSpeedWindow = timeToEnd >= windowLast;
                    // Reaching a point at least 60 s back sets lastSpeed (300 m over 60 s gives 5
                    // m/s) and ends the whole update, so the grade stays NaN if that span covers
                    // less than 120 m.
                    if (hasLastSpeedWindow) {
                        float secs2 = timeToEnd / 1000.0F;
                        float speedLast = accumulatedDistance / secs2;
                        this.lastSpeed = speedLast;
                        return;
                    }
                }
                if (markedStartSlope) {
                    // Once the grade is taken, a last point without a timestamp cannot give
                    // speeds, so the walk stops.
                    boolean missingEndTimestamp = lastPointTime <= zero;
                    if (missingEndTimestamp) break;
                }
                j2--;
            }
        }
    }
}
