/*
 * Renders tinted vector or bitmap drawables into ARGB bitmaps for map markers. The labelled form
 * draws the bookmark-coloured icon, a translucent white halo and black text side by side in one
 * bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Marker icons: a drawable resource tinted and rendered to a bitmap, optionally with a label. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    private static Bitmap render(Context ctx, int res, int colour, int size) {
        // mutate keeps the tint off other users of the same drawable resource.
        Drawable d = ctx.getDrawable(res).mutate();
        d.setTint(colour);
        // A positive size gives a square; otherwise the intrinsic size is used, else 24 dp. At
        // density 2 the fallback is 48 px.
        int w = size > 0 ? size : d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.round(24 * ctx.getResources().getDisplayMetrics().density);
        int h = size > 0 ? size : d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.round(24 * ctx.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The drawable res tinted in colour. */
    public static BitmapDrawable loadDrawable(Context ctx, int res, int colour) {
        return new BitmapDrawable(ctx.getResources(), render(ctx, res, colour, 0));
    }

    /**
     * A 14 dp icon in the bookmark colour followed by the text, on a light halo so it reads over
     * any map.
     */
    public static BitmapDrawable loadNamedDrawable(int res, Context ctx, String text) {
        float density = ctx.getResources().getDisplayMetrics().density;
        int icon = Math.round(14.0f * density);
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setTextSize(12f * density);
        label.setColor(Color.BLACK);
        int gap = Math.round(4 * density);
        // At density 2 the icon is 28 px and each gap is 8 px, so the width is 28 + 8 + text + 8.
        int width = icon + gap + (int) Math.ceil(label.measureText(text)) + gap;
        Paint.FontMetrics fm = label.getFontMetrics();
        int height = Math.max(icon, (int) Math.ceil(fm.descent - fm.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The icon is centred vertically when the text is taller than it.
        canvas.drawBitmap(render(ctx, res, BookmarkSettings.load(ctx).color, icon), 0, (height - icon) / 2f, null);
        Paint halo = new Paint();
        halo.setColor(0xB0FFFFFF);
        // The halo starts halfway into the first gap and covers the text area to the right edge.
        canvas.drawRect(icon + gap / 2f, 0, width, height, halo);
        // ascent is negative, so this baseline centres the text's full height in the bitmap.
        canvas.drawText(text, icon + gap, (height - fm.descent - fm.ascent) / 2f, label);
        return new BitmapDrawable(ctx.getResources(), bitmap);
    }
}
