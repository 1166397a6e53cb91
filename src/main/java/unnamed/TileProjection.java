/*
 * The base Projection gets zero offsets and a scale in pixels per degree of latitude at middleLat,
 * which TrackPainter turns into pixels per metre. The two screen methods instead convert through
 * Mercator world pixels at zoom and subtract the origin. Together they place both points and
 * lengths on the same tile picture.
 */
package unnamed;

/**
 * Places points on a picture made of web Mercator tiles at one zoom, whose top left corner is at
 * world pixel (originX, originY).
 */
public final class TileProjection extends Projection {
    public final int zoom;
    public final double originX;
    public final double originY;
    public final double middleLat;

    public TileProjection(int zoom, double originX, double originY, double middleLat) {
        // Mercator pixels per degree of latitude there: a degree of longitude is 256 x 2^zoom / 360
        // pixels, and a degree of latitude 1 / cos(latitude) times that.
        super(0, 0, 256.0 * (1L << zoom) / 360.0 / Math.cos(Math.toRadians(middleLat)));
        this.zoom = zoom;
        this.originX = originX;
        this.originY = originY;
        this.middleLat = middleLat;
    }

    @Override
    public float toScreenX(double lon) {
        // Subtracts the origin from the world pixel, so a point at world x 10300 with originX
        // 10240 lands at x 60.
        return (float) (Mercator.toPixelX(lon, zoom) - originX);
    }

    @Override
    public float toScreenY(double lat) {
        return (float) (Mercator.toPixelY(lat, zoom) - originY);
    }
}
