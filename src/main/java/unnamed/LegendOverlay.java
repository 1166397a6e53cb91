/*
 * Draws a recorded track on an osmdroid map as line segments, each coloured per point, and can add
 * a legend box for a gradient palette. setItems and addPoint change the point list and then call
 * recolour, which rebuilds the palette over the current points and refills the colour array that
 * draw reads. draw projects each point to pixels and paints the segment that ends at point i in
 * colours[i]. A one-point track is drawn as a dot, and the legend shows the palette's range over
 * its gradient. The constructor registers the overlay on the map, so building one is enough to
 * show it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

/**
 * The track on the map, each segment in the colour its palette gives the point it ends at, and,
 * when asked, a legend of a gradient's range in the top left corner. It adds itself to the map.
 */
public final class LegendOverlay extends Overlay {
    public final MapView mapView;
    public ArrayList<Point2> points = new ArrayList<>();
    public ColorPalettes palette;
    public boolean showLegend;
    /**
     * Holds one colour per point, parallel to points. It stays empty until the first recolour.
     */
    private int[] colours = new int[0];
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint box = new Paint();
    /**
     * Sizes are given in dp and scaled by this density. For example, at density 2 the stroke is 8
     * px and the text is 22 px.
     */
    private final float density;

    public LegendOverlay(MapView mapView) {
        this.mapView = mapView;
        density = mapView.getResources().getDisplayMetrics().density;
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(4 * density);
        line.setStrokeCap(Paint.Cap.ROUND);
        text.setTextSize(11 * density);
        text.setColor(0xFF202020);
        box.setColor(0xD0FFFFFF);
        // The overlay adds itself to the map here, so callers only construct it.
        mapView.getOverlays().add(this);
    }

    public void setItems(List<Point2> items, ColorPalettes palette, boolean showLegend) {
        // Copies the list, so later changes to the caller's list do not reach the overlay.
        this.points = new ArrayList<>(items);
        this.palette = palette;
        this.showLegend = showLegend;
        recolour();
    }

    public void addPoint(Point2 point) {
        points.add(point);
        recolour();
    }

    /**
     * With no palette, every point gets the first solid colour. Otherwise a new palette is built
     * with the same mode, colour, gradient and dark flag over the current points, so its range
     * follows the track as points are added.
     */
    private void recolour() {
        if (palette == null) {
            colours = new int[points.size()];
            java.util.Arrays.fill(colours, ColorPalettes.solidColours[0]);
            return;
        }
        palette = new ColorPalettes(palette.mode, palette.colour, palette.gradient, points, palette.onDark);
        colours = palette.toColors(false);
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        if (!isEnabled()) return;
        Point from = new Point();
        Point to = new Point();
        // Uses the shorter of the two lengths, so a mismatch between points and colours never
        // indexes past either one.
        int count = Math.min(points.size(), colours.length);
        for (int i = 0; i < count; i++) {
            Point2 p = points.get(i);
            projection.toPixels(new GeoPoint(p.latitude, p.longitude), to);
            // Segment i runs from point i-1 to point i and takes the colour of its end point.
            // Point 0 only sets the start.
            if (i > 0) {
                line.setColor(colours[i]);
                canvas.drawLine(from.x, from.y, to.x, to.y, line);
            }
            from.set(to.x, to.y);
        }
        // A lone point has no segment, so it is drawn as a dot, round because of the stroke cap.
        if (count == 1) {
            line.setColor(colours[0]);
            canvas.drawPoint(from.x, from.y, line);
        }
        // The legend is drawn only for gradient modes. A NaN minimum means the palette has no
        // range to show.
        if (showLegend && palette != null && palette.mode != ColorPalettes.SOLID
                && !Double.isNaN(palette.minValue)) {
            drawLegend(canvas);
        }
    }

    private void drawLegend(Canvas canvas) {
        float pad = 6 * density;
        float barWidth = 120 * density;
        float barHeight = 8 * density;
        String title = ConstantsUtil.getColourModeLabel(palette.mode);
        String low = palette.formatValue(palette.minValue);
        String high = palette.formatValue(palette.maxValue);
        float textHeight = text.getTextSize();
        float left = pad, top = pad;
        float width = Math.max(barWidth, text.measureText(title)) + 2 * pad;
        // The box holds a title row, the bar, a label row and four pads. For example, at density 1
        // it is 11 + 8 + 11 + 24 = 54 px high.
        float height = textHeight + barHeight + textHeight + 4 * pad;
        canvas.drawRect(left, top, left + width, top + height, box);
        canvas.drawText(title, left + pad, top + pad + textHeight, text);
        float barTop = top + 2 * pad + textHeight;
        Paint bar = new Paint();
        // The gradient runs horizontally across the bar only, and CLAMP holds the end colours
        // beyond it.
        bar.setShader(new LinearGradient(left + pad, 0, left + pad + barWidth, 0,
                ColorPalettes.gradientColours[palette.gradient], null, Shader.TileMode.CLAMP));
        canvas.drawRect(left + pad, barTop, left + pad + barWidth, barTop + barHeight, bar);
        float labels = barTop + barHeight + pad + textHeight;
        canvas.drawText(low, left + pad, labels, text);
        // Right-aligns the high label with the bar's right edge by subtracting the label's
        // measured width.
        canvas.drawText(high, left + pad + barWidth - text.measureText(high), labels, text);
    }
}
