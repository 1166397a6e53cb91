package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quadatix.positionrecorder.HistoryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.osmdroid.config.Configuration;

// Draws the thumbnail of one track, over map tiles when the source gives
// some, and hands the bitmap back to the list. Tiles are fetched one after
// the other, so this must not run on the main thread.
public final class RenderTileTask implements Runnable {
    public final TrackListAdapter host;
    public final ArrayList<Point2> points;
    public final ArrayList markers;
    public final MapBackground settings;
    public final SessionRecord track; // gives the palette
    public final int width;
    public final int height;
    public final boolean syncMode;
    public final File file;
    public final Listener2 listener;
    public final int index;
    public final String tag;

    public RenderTileTask(TrackListAdapter host, ArrayList<Point2> points, ArrayList markers,
                                 MapBackground settings, SessionRecord track, int width, int height,
                                 boolean syncMode, File file, Listener2 listener,
                                 int index, String tag) {
        this.host = host;
        this.points = points;
        this.markers = markers;
        this.settings = settings;
        this.track = track;
        this.width = width;
        this.height = height;
        this.syncMode = syncMode;
        this.file = file;
        this.listener = listener;
        this.index = index;
        this.tag = tag;
    }

    /**
     * Always posts a callback, even when there is no bitmap (fewer than 2 points or no size), so
     * the list row is never left waiting.
     */
    @Override
    public final void run() {
        HistoryActivity activity = host.activity;
        ColorPalettes palette = ColorPalettes.fromSpec(activity, points, track.trackStyle);
        // Colors depend on whether a map is drawn behind the track.
        ColorPalettes mapPalette = palette.adapted(!settings.hasBackground());

        // In sync mode nothing is written to the disk.
        File out = syncMode ? null : file;

        final Bitmap result;
        if (points.size() < 2 || width <= 0 || height <= 0) {
            result = null;
        } else {
            // The width is capped at 1024 and the height keeps the ratio: 2048 x 1000 gives 1024 x
            // 500.
            int w = Math.min(width, 1024);
            int h = Math.round((float)w / width * height);

            // Geographic extent, bounds included.
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
            double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
            for (Point2 p : points) {
                double lat = p.latitude, lon = p.longitude;
                minLat = Math.min(minLat, lat);
                maxLat = Math.max(maxLat, p.latitude);
                minLon = Math.min(minLon, lon);
                maxLon = Math.max(maxLon, lon);
            }

            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.BLACK);

            long started = System.currentTimeMillis();
            TileResult paint = paintMapTiles(canvas, w, h, minLat, maxLat, minLon, maxLon);

            Projection tint;
            if (paint == null || paint.projection == null) {
                // No map: the track is drawn on black.
                canvas.drawColor(Color.BLACK);
                // The last argument is 5% of the height, 25 px for h = 500.
                tint = new Projection(minLat, maxLat, minLon, maxLon, w, h, h * .05f);
            } else {
                tint = paint.projection;
                drawAttribution(canvas, settings.attribution, w, h);
            }

            TrackPainter image = new TrackPainter();
            image.resize(w, h);
            image.segmentColors = mapPalette.toColors(false);
            BookmarkSettings bookmarkSettings = BookmarkSettings.load(activity);
            image.applyStyle(activity);
            // Only the color and the label flag are kept; the third flag is always false for
            // thumbnails.
            image.settings = new BookmarkSettings(bookmarkSettings.color, bookmarkSettings.showLabels, false);
            image.linePaint.setColor(bookmarkSettings.color);
            image.drawTrack(canvas, w, h, tint, points, markers, paint == null || paint.projection == null);

            // Only a complete image is written: a missing tile or a missing
            // map means it is drawn again next time.
            if (out != null && (paint == null || paint.projection != null && paint.failed == 0 && paint.notTried == 0)) {
                try (FileOutputStream o = new FileOutputStream(out)) {
                    result.compress(Bitmap.CompressFormat.PNG, 100, o);
                } catch (Exception e) {
                    Logger2.e("could not write " + out.getName() + " : " + e.getMessage());
                    out.delete();
                }
            }

            String summary = "thumbnail " + (out == null ? "(recording)" : out.getName())
                + " : " + points.size() + " points, "
                + (paint == null ? "no tiles wanted" :
                    "z" + paint.zoom + ", " + paint.drawn + " tiles"
                    + (paint.unservedZooms > 0 ? ", " + paint.unservedZooms + " closer zoom not served" : "")
                    + (paint.failed > 0 ? ", " + paint.failed + " failed ("+ paint.lastError +")" : "")
                    + (paint.notTried > 0 ? ", " + paint.notTried + " not tried" : ""))
                + ", " + (System.currentTimeMillis() - started) + " ms";
            if (paint != null && (paint.projection == null || paint.failed != 0 || paint.notTried != 0))
                Logger2.e(summary + " => incomplete, not kept, it will be drawn again");
            else
                Logger2.d(summary);
        }

        // Read after the write above, so a thumbnail saved just now counts as cached, while a
        // refused incomplete one does not.
        boolean cached = !settings.hasBackground() || syncMode || file.exists();

        // Hands the result back to the list.
        BackgroundExecutor.post(new ThumbnailCallback(host, listener, index, tag, result, cached));
    }

    // Draws the map tiles under the image, one request after the other.
    // The zoom starts at the closest one where the extent fits in the image;
    // a 404 on the very first tile lowers it, down to 3 levels.
    //
    // Returns null when no map is wanted.
    private TileResult paintMapTiles(Canvas canvas, int w, int h, double minLat, double maxLat,
                                     double minLon, double maxLon) {
        TileSource source = settings.createTileSource(); // null when no map is wanted
        if (source == null) return null;

        TileResult r = new TileResult();
        r.lastError = "";

        // 6% margin on each side: w = 500 leaves 440 px for the track.
        float areaWidth = .88f * w, areaHeight = .88f * h; // margins
        // The source's smallest zoom when the extent fits nowhere else.
        int zoom = source.minZoom;
        // minZoom itself is never tested; it is the default when no closer zoom fits.
        for (int z = source.maxZoom; z > source.minZoom; z--) {
            double pixelWidth = Mercator.toPixelX(maxLon, z) - Mercator.toPixelX(minLon, z);
            // The order is reversed against latitude: the smaller latitude gives the larger pixel
            // Y.
            double pixelHeight = Mercator.toPixelY(minLat, z) - Mercator.toPixelY(maxLat, z);
            if (pixelWidth <= areaWidth && pixelHeight <= areaHeight) {
                zoom = z;
                break;
            }
        }

        // At most 3 levels below the first zoom, never under minZoom: zoom 15 tries 15 to 12, and
        // zoom 11 with minZoom 10 tries 11 and 10.
        int smallest = Math.max(source.minZoom, zoom - 3);
        retry: for (int z = zoom; z >= smallest; z--) {
            double centerX = (Mercator.toPixelX(minLon, z) + Mercator.toPixelX(maxLon, z)) / 2;
            double centerY = (Mercator.toPixelY(minLat, z) + Mercator.toPixelY(maxLat, z)) / 2;
            double tileSource = centerX - w / 2d; // world pixel coordinates of the image corner
            double tileSourceY = centerY - h / 2d;
            // Tiles covering the image.
            int firstX = (int)Math.floor(tileSource / 256d);
            int firstY = (int)Math.floor(tileSourceY / 256d);
            int lastXTile = (int)Math.floor((tileSource + w) / 256d);
            int lastYTile = (int)Math.floor((tileSourceY + h) / 256d);
            // The world is 2^z tiles wide and 2^z tiles high; the same count bounds the rows.
            int tilesHorizontal = 1 << z;

            r.zoom = z;
            r.drawn = 0;
            r.failed = 0;
            r.notTried = 0;
            int[] responseCode = new int[1];
            int consecutiveFailures = 0;
            Paint filter = new Paint(Paint.FILTER_BITMAP_FLAG);
            for (int x = firstX; x <= lastXTile; x++) {
                for (int y = firstY; y <= lastYTile; y++) {
                    // Rows off the world count neither as failed nor as not tried.
                    if (y < 0 || y >= tilesHorizontal) continue; // outside the world
                    // The counter is only reset by a drawn tile, so after two failures in a row
                    // every remaining tile, in every column, is skipped.
                    if (consecutiveFailures >= 2) {
                        r.notTried++; // too many failures in a row: the rest is skipped
                        continue;
                    }
                    // Wraps columns across the antimeridian; the double modulo handles Java's
                    // negative remainder: at z = 2, x = -1 gives 3 and x = 4 gives 0.
                    int realX = (x % tilesHorizontal + tilesHorizontal) % tilesHorizontal;
                    // Reset so that a 404 from the previous tile is not seen when this request
                    // throws before any response code.
                    responseCode[0] = 0;
                    String url = "";
                    HttpURLConnection connection = null;
                    Bitmap tile = null;
                    try {
                        url = source.getTileURLString(TileKeys.key(z, realX, y));
                        connection = (HttpURLConnection)new URL(url).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(6000);
                        connection.setRequestProperty("User-Agent", Configuration.getInstance().getUserAgentValue());
                        responseCode[0] = connection.getResponseCode();
                        if (responseCode[0] != HttpURLConnection.HTTP_OK) {
                            r.lastError = "http " + responseCode[0];
                            Logger2.e("tile " + url +" : "+ r.lastError);
                        } else try (InputStream raw = connection.getInputStream()) {
                            tile = BitmapFactory.decodeStream(raw);
                            if (tile == null) {
                                r.lastError = "not a picture";
                                Logger2.e("tile " + url +" : "+ r.lastError);
                            }
                        }
                    } catch (Exception e) {
                        tile = null;
                        r.lastError = e.getClass().getSimpleName();
                        Logger2.e("tile " + url +" : "+ e);
                    } finally {
                        if (connection != null) connection.disconnect();
                    }

                    if (tile == null) {
                        // A 404 before anything else: this zoom is not served
                        // here, one level less is tried.
                        if (r.drawn == 0 && r.failed == 0 && responseCode[0] == HttpURLConnection.HTTP_NOT_FOUND) {
                            if (z > smallest) {
                                r.unservedZooms++;
                                // Restarts at the next level; the counters are reset there but
                                // unservedZooms keeps adding up.
                                continue retry;
                            }
                            // At the lowest allowed level the search stops without setting a
                            // projection, so the image is drawn as if there were no map.
                            break retry;
                        }
                        r.failed++;
                        consecutiveFailures++;
                        continue;
                    }
                    // The long cast keeps x * 256 from overflowing: at z = 23, 2^23 * 256 is 2^31.
                    int left = (int)Math.round((long)x * 256 - tileSource);
                    int top  = (int)Math.round((long)y * 256 - tileSourceY);
                    Rect dest = new Rect(left, top,
                        left + 256, top + 256);
                    canvas.drawBitmap(tile, null, dest, filter);
                    // The tile is already copied onto the canvas.
                    tile.recycle();
                    r.drawn++;
                    consecutiveFailures = 0;
                }
            }
            // Without a single tile there is no map.
            r.projection = r.drawn == 0 ? null : new TileProjection(z, tileSource, tileSourceY, (minLat + maxLat) / 2);
            // Only one zoom is drawn; lower ones are tried only after a first-tile 404.
            break;
        }
        return r;
    }

    // The attribution, on a bright band at the bottom of the image.
    private void drawAttribution(Canvas canvas, String text, int w, int h) {
        // A null attribution is treated like an empty one: no band is drawn.
        if (text == null) text = "";
        if (text.isEmpty()) return;
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(Color.BLACK);
        // 2.6% of the height, at least 9 px: h = 500 gives 13 px, and the margin is 3.9 px.
        label.setTextSize(Math.max(.026f * h, 9f));
        float margin = 0.3f * label.getTextSize();
        float height = label.getTextSize() + 2 * margin;
        Paint fond = new Paint();
        fond.setColor(Color.argb(150, 255, 255, 255));
        canvas.drawRect(0, h - height, w, h, fond);
        // A long attribution is shortened rather than left to run beyond the
        // borders of the image.
        while (label.measureText(text) > w - 2 * margin && text.length() > 4)
            text = text.substring(0, text.length() - 2);
        // Right-aligned, with the descent kept above the bottom margin.
        canvas.drawText(text, w - margin - label.measureText(text), h - margin - label.descent(), label);
    }
}
