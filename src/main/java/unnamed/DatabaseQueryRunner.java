/*
 * Draws one marker at a point. When an icon is given it is fitted into a square around the point;
 * otherwise a filled shape of the chosen style is drawn with the caller's paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

/**
 * Draws the position marker of the track view: the icon when there is one, otherwise the marker
 * shape (1 circle, 2 square, 3 diamond, 4 triangle; anything else a circle) filled with the paint.
 */
public final class DatabaseQueryRunner {
    private DatabaseQueryRunner() {
    }

    public static void drawMarker(Canvas canvas, float x, float y, float radius, Drawable icon, Paint paint, int style) {
        if (icon != null) {
            // Coordinates are rounded to whole pixels; x 10.4, y 20.6 and radius 5.5 give bounds
            // 4, 15, 16, 27.
            int r = Math.round(radius);
            icon.setBounds(Math.round(x) - r, Math.round(y) - r, Math.round(x) + r, Math.round(y) + r);
            icon.draw(canvas);
            // With an icon, style and paint are not used.
            return;
        }
        switch (style) {
            case 2:
                // The square is 2 × radius wide and high.
                canvas.drawRect(x - radius, y - radius, x + radius, y + radius, paint);
                return;
            case 3: {
                Path path = new Path();
                // The diamond's corners sit at top, right, bottom and left, each radius away from
                // the centre.
                path.moveTo(x, y - radius);
                path.lineTo(x + radius, y);
                path.lineTo(x, y + radius);
                path.lineTo(x - radius, y);
                path.close();
                canvas.drawPath(path, paint);
                return;
            }
            case 4: {
                Path path = new Path();
                // The apex is radius above the centre and the base radius below it, 2 × radius
                // wide.
                path.moveTo(x, y - radius);
                path.lineTo(x + radius, y + radius);
                path.lineTo(x - radius, y + radius);
                path.close();
                canvas.drawPath(path, paint);
                return;
            }
            default:
                // Style 1 and any unknown style both draw a circle.
                canvas.drawCircle(x, y, radius, paint);
        }
    }
}
