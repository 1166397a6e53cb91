/*
 * Converts degrees to Web Mercator world pixels. At zoom 1, longitude 0 gives (180 / 360) * 256 *
 * 2 = 256.
 */
package unnamed;

/** Web Mercator world pixels (256 x 2^zoom wide) of a longitude or latitude. */
public final class Mercator {
    private Mercator() {
    }

    public static double toPixelX(double lon, int zoom) {
        return (lon + 180.0) / 360.0 * 256.0 * (1L << zoom);
    }

    public static double toPixelY(double lat, int zoom) {
        // Latitude is clamped to ±85.05112878°, where the square world ends, because at ±90 the
        // log would be infinite. Latitude 0 gives y = 128 at zoom 0.
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256.0 * (1L << zoom);
    }
}
