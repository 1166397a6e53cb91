/*
 * Fits a latitude/longitude box into a picture while keeping its proportions. The constructor
 * derives one scale and a longitude factor. toScreenX and toScreenY then map each point relative
 * to the box centre, which lands at the picture centre.
 */
package unnamed;

/**
 * Places latitudes and longitudes on a picture of width x height: the extent is fitted, with its
 * proportions kept (longitudes shortened by the cosine of the middle latitude), inside the given
 * margin and centred.
 */
public class Projection {
    public final double centerLat;
    public final double centerLon;
    public final double scale;     // pixels per degree of latitude
    public final double lonFactor; // cosine of the middle latitude
    public final float width;
    public final float height;

    public Projection(double minLat, double maxLat, double minLon, double maxLon, int width, int height,
            float margin) {
        this.width = width;
        this.height = height;
        centerLat = (minLat + maxLat) / 2;
        centerLon = (minLon + maxLon) / 2;
        // A degree of longitude shrinks by cos(latitude), so spans east-west are scaled by it
        // before they are compared with latitude spans.
        lonFactor = Math.cos(Math.toRadians(centerLat));
        double spanX = (maxLon - minLon) * lonFactor;
        double spanY = maxLat - minLat;
        // At least 1 px remains usable even when the margins take up the whole picture, so the
        // scale stays positive.
        double usableW = Math.max(1, width - 2 * margin);
        double usableH = Math.max(1, height - 2 * margin);
        // A zero span becomes Double.MAX_VALUE, so the min below picks the other axis.
        double sx = spanX > 0 ? usableW / spanX : Double.MAX_VALUE;
        double sy = spanY > 0 ? usableH / spanY : Double.MAX_VALUE;
        // Example: lat 10..11, lon 20..22, a 400x300 picture and a 10 px margin. lonFactor = cos
        // 10.5° ≈ 0.983, spanX ≈ 1.966 and spanY = 1. sx = 380 / 1.966 ≈ 193.3 and sy = 280, so
        // longitude limits the scale to 193.3.
        double s = Math.min(sx, sy);
        // A single place (no extent) gets a scale showing about 100 m around it.
        scale = s == Double.MAX_VALUE ? usableH / 0.001 : s;
    }

    /** For subclasses that place points their own way, at scale pixels per degree of latitude. */
    protected Projection(int width, int height, double scale) {
        // The centre is 0,0 and lonFactor is 1 here, so the toScreen methods treat longitude and
        // latitude alike around the picture centre.
        this.width = width;
        this.height = height;
        centerLat = 0;
        centerLon = 0;
        this.scale = scale;
        lonFactor = 1;
    }

    public float toScreenX(double lon) {
        // width is a float, so width / 2 keeps a half pixel for odd widths.
        return (float) (width / 2 + (lon - centerLon) * lonFactor * scale);
    }

    public float toScreenY(double lat) {
        // Screen y grows downward, so higher latitudes are subtracted to move up.
        return (float) (height / 2 - (lat - centerLat) * scale);
    }
}
