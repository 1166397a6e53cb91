/*
 * Converts between latitude, longitude and pixel positions on a square Web Mercator map whose side
 * is mapSize. Degrees become a 0..1 fraction, which is scaled and floored to pixels, and
 * fillLatLng runs the inverse; each limited flag clamps to valid map ranges.
 */
package unnamed;

import android.graphics.Rect;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.RectL;

public abstract class MapMath {
    /**
     * These two statics are shared settings that start at 256 and 29, and any code can reassign
     * them.
     */
    public static int tileSize;
    public static int maxZoom;

    static {
        MapMath.tileSize = 256;
        MapMath.maxZoom = 29;
    }

    /**
     * Applies the lower bound first, so if min exceeds max the result is max.
     */
    public static double clamp(final double value, final double min, final double max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Floors value to a long and, when limited, keeps it in 0..size-1; for example 600 with size
     * 512 gives 511.
     */
    public static long floorScaled(final double value, final double size, final boolean limited) {
        final long truncated = (long) value;
        long floor;
        // Casting truncates toward zero, so a negative input needs one subtracted: -2.3 casts to
        // -2, which is above -2.3, and so the floor is -3.
        if (truncated <= value) {
            floor = truncated;
        } else {
            floor = truncated - 1L;
        }
        // Any floor at or below zero is returned as 0, so -0.5 becomes 0.
        if (limited) {
            if (floor <= 0L) {
                return 0L;
            }
            final double last = size - 1.0;
            final long lastTruncated = (long) last;
            long lastFloor;
            if (lastTruncated <= last) {
                lastFloor = lastTruncated;
            } else {
                lastFloor = lastTruncated - 1L;
            }
            if (floor >= size) {
                return lastFloor;
            }
        }
        return floor;
    }

    /**
     * Shifts by whole turns into range, so 190 becomes -170 and -540 becomes -180.
     */
    public static double wrapLongitude(double longitude) {
        while (longitude < -180.0) {
            longitude += 360.0;
        }
        while (longitude > 180.0) {
            longitude -= 360.0;
        }
        return clamp(longitude, -180.0, 180.0);
    }

    /**
     * Fills the given point or a new one, turning pixel x,y back into longitude and latitude; y at
     * mapSize/2 gives exp(0)=1 and atan(1)=pi/4, so latitude is 90-90=0.
     */
    public static GeoPoint fillLatLng(final long x, final long y, final double mapSize, GeoPoint geoPoint, final boolean limitX, final boolean limitY) {
        if (geoPoint == null) {
            geoPoint = new GeoPoint(0.0, 0.0);
        }
        double fractionY;
        if (limitY) {
            fractionY = clamp(y / mapSize, 0.0, 1.0);
        } else {
            fractionY = y / mapSize;
        }
        // Inverse Mercator: a y fraction of 0 gives about +85.05 and a fraction of 1 about -85.05.
        final double latitude = 90.0 - Math.atan(Math.exp((fractionY - 0.5) * 2.0 * 3.141592653589793)) * 360.0 / 3.141592653589793;
        double clampedLatitude;
        if (limitY) {
            // ±85.0511 is the Web Mercator latitude at which the square map ends.
            clampedLatitude = clamp(latitude, -85.05112877980658, 85.05112877980658);
        } else {
            clampedLatitude = latitude;
        }
        geoPoint.setLatitude(clampedLatitude);
        double fractionX = x / mapSize;
        if (limitX) {
            fractionX = clamp(fractionX, 0.0, 1.0);
        }
        double clampedFractionX;
        if (limitX) {
            clampedFractionX = clamp(fractionX, 0.0, 1.0);
        } else {
            clampedFractionX = fractionX;
        }
        // A fraction of 0.5 gives longitude 0 and a fraction of 1 gives 180.
        final double longitude = clampedFractionX * 360.0 + -180.0;
        double clampedLongitude;
        if (limitX) {
            clampedLongitude = clamp(longitude, -180.0, 180.0);
        } else {
            clampedLongitude = longitude;
        }
        geoPoint.setLongitude(clampedLongitude);
        return geoPoint;
    }

    /**
     * Divides each edge by scale and rounds, so a left edge of 1025 at scale 2 becomes 513.
     */
    public static void toScreenRect(final RectL bounds, final double scale, Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        rect.left = (int) Math.round(bounds.left / scale);
        rect.top = (int) Math.round(bounds.top / scale);
        rect.right = (int) Math.round(bounds.right / scale);
        rect.bottom = (int) Math.round(bounds.bottom / scale);
    }

    /**
     * Saturates instead of wrapping, so Long.MAX_VALUE gives Integer.MAX_VALUE.
     */
    public static int clampToInt(final long value) {
        return (int) Math.max(Math.min(value, 2147483647L), -2147483648L);
    }

    /**
     * Longitude 0 on a 512-pixel map gives fraction 0.5, then 256.0, which floors to pixel 256.
     */
    public final long lonToX(final double longitude, final double mapSize, final boolean limited) {
        return floorScaled(this.lonToFraction(longitude, limited) * mapSize, mapSize, limited);
    }

    public final long latToY(final double latitude, final double mapSize, final boolean limited) {
        return floorScaled(this.latToFraction(latitude, limited) * mapSize, mapSize, limited);
    }

    public final double lonToFraction(double longitude, boolean limited) {
        if (limited) {
            longitude = clamp(longitude, -180.0, 180.0);
        }
        // -180 maps to 0 and 180 maps to 1.
        double fraction = (longitude - -180.0) / 360.0;
        if (limited) {
            fraction = clamp(fraction, 0.0, 1.0);
        }
        return fraction;
    }

    /**
     * Not clamped, so ±90 degrees gives a zero divisor inside the log and a non-finite result.
     */
    public double latToMercatorFraction(double latitude) {
        final double sin = Math.sin(latitude * 3.141592653589793 / 180.0);
        // The divisor is 4 pi; at latitude 0 the log of 1 is 0, which gives 0.5.
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / 12.566370614359172;
    }

    public final double latToFraction(double latitude, boolean limited) {
        if (limited) {
            // Clamping first keeps the sine away from ±1, so the log stays finite.
            latitude = clamp(latitude, -85.05112877980658, 85.05112877980658);
        }
        double fraction = this.latToMercatorFraction(latitude);
        if (limited) {
            fraction = clamp(fraction, 0.0, 1.0);
        }
        return fraction;
    }
}
