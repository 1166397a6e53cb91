/*
 * Paints and drawing state are set up by the constructor, applyStyle and resize, and drawTrack
 * then does the drawing. drawTrack derives pixels per metre from the projection, optionally paints
 * the grid, then draws the segments, the bookmarks and the scale bar. drawBackground and drawScale
 * read scale, so called alone they rely on an earlier drawTrack, or on the starting value 1.0.
 * segmentColors and settings are set from outside and may stay null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Locale;

/**
 * Draws a track without map tiles: a dark background with a grid, the track segments in their
 * colours, the bookmarks (with their names when asked) and a scale bar. Sizes follow the screen
 * density given to applyStyle.
 */
public final class TrackPainter {
    // 1 degree of latitude in metres.
    public static final double METRES_PER_DEGREE = 111320.0;

    /**
     * While true, applyStyle copies the marker option colour into signalColor. When false,
     * signalColor keeps its previous value.
     */
    public boolean signal = true;
    public int signalOnColor = 0xFF1565C0;
    public int signalColor = 0xFF1565C0;
    public BookmarkSettings settings;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Pixels per metre of the last drawn track.
    public double scale = 1.0;
    public float density = 1.0f;
    public float markerRadius = 6.0f;
    public Drawable markerIcon;
    public int markerStyle = 1;
    public int[] segmentColors;
    public int width;
    public int height;

    public TrackPainter() {
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // linePaint fills the bookmark circles, in the default bookmark colour.
        this.linePaint.setColor(BookmarkSettings.DEFAULT_COLOUR);
        this.gridPaint.setColor(0xFF2A3038);
        this.textPaint.setColor(Color.WHITE);
        this.markerPaint.setStyle(Paint.Style.FILL);
    }

    public void applyStyle(Context context) {
        // Density scales every size: at density 2 the track stroke is 6 px, the text is 24 px and
        // the bookmark radius is 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        this.density = density;
        this.trackPaint.setStrokeWidth(3.0f * density);
        // Grid lines stay at least 1 px wide, even on low-density screens.
        this.gridPaint.setStrokeWidth(Math.max(1.0f, density / 2.0f));
        this.textPaint.setTextSize(12.0f * density);
        this.markerRadius = 6.0f * density;
        // The current-position marker (type 2) takes its shape and colour from the marker options.
        this.markerStyle = QueryRunner.markerShape(context, 2);
        this.signalOnColor = QueryRunner.colorFor(context, 2);
        if (this.signal) {
            this.signalColor = this.signalOnColor;
        }
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The dark background with a grid line every gridMetres. */
    public void drawBackground(Canvas canvas, double gridMetres) {
        canvas.drawColor(0xFF101418);
        // Grid spacing in pixels: a 100 m grid at 0.1 px per metre gives 10 px.
        float step = (float) (gridMetres * this.scale);
        // Below 8 px, only the plain background is drawn.
        if (step < 8.0f) {
            return;
        }
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        for (float x = step; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, this.gridPaint);
        }
        for (float y = step; y < h; y += step) {
            canvas.drawLine(0, y, w, y, this.gridPaint);
        }
    }

    /** A scale bar of a round length (1, 2 or 5 times a power of ten) near a quarter of the width. */
    public void drawScale(Canvas canvas, float pixels) {
        // The target length is a quarter of the width converted to metres, so 1080 px at 0.5 px
        // per metre gives 540 m.
        double metres = pixels / 4.0f / this.scale;
        double unit = Math.pow(10, Math.floor(Math.log10(metres)));
        // Rounds down to 5, 2 or 1 times unit. For 540 m the unit is 100, and 540 is at least 500,
        // so the bar is 500 m and 250 px long.
        double length = metres >= 5 * unit ? 5 * unit : metres >= 2 * unit ? 2 * unit : unit;
        float barPixels = (float) (length * this.scale);
        float margin = 8.0f * this.density;
        float y = canvas.getHeight() - margin;
        canvas.drawLine(margin, y, margin + barPixels, y, this.textPaint);
        // Lengths of 1000 m and more are labelled in whole kilometres.
        String label = length >= 1000 ? String.format(Locale.US, "%.0f km", length / 1000) : String.format(Locale.US, "%.0f m", length);
        canvas.drawText(label, margin, y - margin / 2, this.textPaint);
    }

    /**
     * The track, its bookmarks and the scale. On a dark picture (no map under it) the background
     * is drawn first.
     */
    public void drawTrack(Canvas canvas, int width, int height, Projection projection, List points, List bookmarks, boolean dark) {
        // The projection's scale is pixels per degree of latitude, and dividing it by metres per
        // degree gives pixels per metre.
        this.scale = projection.scale / METRES_PER_DEGREE;
        if (dark) {
            // 100 / scale metres is the distance 100 px covers, so grid lines fall every 100 px
            // and the 8 px cut-off never applies here.
            drawBackground(canvas, 100.0 / this.scale);
        }
        int[] colors = this.segmentColors;
        // Starting at 1 joins point i-1 to point i. With fewer than two points, no line is drawn.
        for (int i = 1; i < points.size(); i++) {
            Point2 from = (Point2) points.get(i - 1);
            Point2 to = (Point2) points.get(i);
            // Segment i takes colors[i], and it is white when there are no colours or i is past
            // the array. colors[0] is never read.
            this.trackPaint.setColor(colors != null && i < colors.length ? colors[i] : Color.WHITE);
            canvas.drawLine(projection.toScreenX(from.longitude), projection.toScreenY(from.latitude),
                projection.toScreenX(to.longitude), projection.toScreenY(to.latitude), this.trackPaint);
        }
        BookmarkSettings settings = this.settings;
        // Without settings the bookmarks are always drawn. With settings, showLabels decides.
        if (bookmarks != null && (settings == null || settings.showLabels)) {
            for (Object item : bookmarks) {
                Point2 bookmark = (Point2) item;
                float x = projection.toScreenX(bookmark.longitude);
                float y = projection.toScreenY(bookmark.latitude);
                canvas.drawCircle(x, y, this.markerRadius, this.linePaint);
                // Names need settings with showNames set, and each name is drawn 1.5 radii to the
                // right of its circle.
                if (settings != null && settings.showNames && bookmark.label != null) {
                    canvas.drawText(bookmark.label, x + this.markerRadius * 1.5f, y, this.textPaint);
                }
            }
        }
        // The bar is sized from the width argument, not from the canvas width.
        drawScale(canvas, width);
    }
}
