package com.quadatix.positionrecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.GnssStatus;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import unnamed.GnssSkyStatus;
import unnamed.GnssStatusEvent;

/**
 * Draws the GNSS skyplot (the "sky map"): a radar view of the constellation at the
 * moment, seen from the phone looking straight up.
 *
 *  - The centre of the circle is the vertical; the edge is the horizon.
 *  - North is at the top, east at the right (compass convention, azimuth clockwise).
 *  - The distance from the centre follows the elevation: further out = lower.
 *  - The colour follows the signal strength (C/N0) of each satellite.
 *  - Satellites used in the current fix are drawn filled; the rest only as rings.
 *
 * setStatus takes everything from the GnssStatus and does the label layout,
 * so that onDraw does only arithmetic.
 */
public class SkyView extends View {

    /** Constellation prefix by GnssStatus constellation type. */
    public static final String[] SYSTEM_PREFIX = { "?", "G", "S", "R", "J", "C", "E", "I" };

    /**
     * One Paint is shared by every drawing step. Each step sets its own style, colour, size and
     * alignment because the previous step leaves them changed.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp. With density 2, 8*dp is 16 px.
     */
    public final float dp = getResources().getDisplayMetrics().density;

    /**
     * These arrays only grow and may be longer than count. Only the first count entries are valid.
     */
    public float[] azimuth = new float[0];
    public float[] elevation = new float[0];
    public float[] cn0 = new float[0];
    public boolean[] used = new boolean[0];
    public String[] sv = new String[0];
    public int count;
    public int inFix;
    public String detail = "";
    /**
     * Negative means the fix came without an accuracy. onDraw then shows "Position found".
     */
    public float accuracy = -1f;
    /**
     * 0 means no fix yet, which never counts as a fix.
     */
    public long lastFixElapsed;
    /**
     * When non-null, this replaces the whole plot.
     */
    public String message;
    public boolean compact;

    public SkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour for the given resource id. */
    public final int color(int colorId) {
        return getContext().getColor(colorId);
    }

    /** Which headline over the plot: the accuracy while a fix is there, otherwise what it waits for. */
    public void setFix(float horizontalAccuracy) {
        accuracy = horizontalAccuracy;
        lastFixElapsed = SystemClock.elapsedRealtime();
        invalidate();
    }

    /** A text shown instead of the plot. */
    public void setMessage(String text) {
        message = text;
        invalidate();
    }

    /**
     * The compact version of the view: the plot and the headline,
     * but without the usage lines and the colour legend.
     */
    public void setCompact(boolean compact) {
        // Redraws only when the value actually changes.
        if (this.compact != compact) {
            this.compact = compact;
            invalidate();
        }
    }

    /** Take from GnssStatus everything that onDraw needs, as ready-made values. */
    public void setStatus(GnssStatusEvent status) {
        GnssStatus s = status.status;
        int n = s.getSatelliteCount();
        // Reallocates only when there are more satellites than before. Entries past n are stale
        // but ignored because count becomes n.
        if (azimuth.length < n) {
            azimuth = new float[n];
            elevation = new float[n];
            cn0 = new float[n];
            used = new boolean[n];
            sv = new String[n];
        }
        inFix = 0;
        for (int i=0; i<n; i++) {
            azimuth[i] = s.getAzimuthDegrees(i);
            elevation[i] = s.getElevationDegrees(i);
            cn0[i] = s.getCn0DbHz(i);
            used[i] = s.usedInFix(i);
            if (used[i]) inFix++;
            int type = s.getConstellationType(i);
            // Type 0 or an unknown type gets "?". Type 1 with svid 12 becomes "G12".
            String prefix = (type > 0 && type < SYSTEM_PREFIX.length) ? SYSTEM_PREFIX[type] : "?";
            sv[i] = prefix + s.getSvid(i);
        }
        count = n;
        detail = GnssSkyStatus.fromGnssStatus(status).summary;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        // Nothing is drawn before the view has a size.
        if (width <= 0 || height <= 0) return;

        float margin = 8*dp;      // inset on all sides
        if (message != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color(R.color.sky_text));
            paint.setTextSize(16*dp);
            paint.setTextAlign(Paint.Align.CENTER);
            // The first line is 16 dp above the middle, with 24 dp between lines.
            float y = height/2f - 16*dp;
            for (String line : message.split("\n")) {
                canvas.drawText(line, width/2f, y, paint);
                y += 24*dp;
            }
            return;
        }

        // The headline: the accuracy of a fix from the last 5 seconds,
        // otherwise that the search is still going on.
        boolean hasFix = lastFixElapsed > 0L
                && SystemClock.elapsedRealtime() - lastFixElapsed < 5000L;
        String headline, subtitle;
        int headlineColor;
        if (hasFix && accuracy < 0f) {
            headline = "Position found";
            subtitle = "";
            headlineColor = color(R.color.quality_good);
        } else if (hasFix) {
            // Rounded to whole metres, while the grades below use the unrounded value. So 5.4 m
            // shows "± 5 m" graded good, not excellent.
            headline = String.format(Locale.getDefault(), "± %.0f m", accuracy);
            float a = accuracy;
            if (a <= 5f) { subtitle = "excellent"; headlineColor = color(R.color.quality_excellent); }
            else if (a <= 12f) { subtitle = "good"; headlineColor = color(R.color.quality_good); }
            else if (a <= 30f) { subtitle = "fair"; headlineColor = color(R.color.quality_fair); }
            else { subtitle = "poor"; headlineColor = color(R.color.quality_poor); }
        } else {
            headline = "Searching...";
            subtitle = (count == 0) ? "no satellite yet" : "no position yet";
            headlineColor = color(R.color.quality_unknown);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(headlineColor);
        paint.setFakeBoldText(true);
        paint.setTextSize(26*dp);
        canvas.drawText(headline, margin, margin + 26*dp, paint);
        float top;
        if (compact) {
            // The compact view has no subtitle line, so the plot starts right under the headline.
            top = margin + 26*dp + 6*dp;
        } else {
            paint.setFakeBoldText(false);
            paint.setTextSize(14*dp);
            canvas.drawText(subtitle, margin, margin + 26*dp + 18*dp, paint);

            paint.setColor(color(R.color.sky_text));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(inFix + " used / " + count + " in view", width - margin, margin + 26*dp, paint);
            paint.setTextSize(12*dp);
            canvas.drawText(detail, width - margin, margin + 26*dp + 18*dp, paint);
            top = margin + 26*dp + 18*dp + 6*dp;
        }

        float bottomTextHeight;
        if (compact) {
            bottomTextHeight = margin;   // no legend
        } else {
            // Signal strength colour legend at the bottom
            float legendTextSize = 11*dp, dotRadius = 4*dp;
            float baseline = height - margin;
            paint.setTextSize(legendTextSize);
            paint.setTextAlign(Paint.Align.LEFT);
            String[] labels = { "<15", "15+", "25+", "35+ dB-Hz" };
            int[] dotColors = { R.color.quality_poor, R.color.quality_fair,
                    R.color.quality_good, R.color.quality_excellent };
            float legendX = margin;
            for (int i=0; i<labels.length; i++) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color(dotColors[i]));
                // The dot is raised a third of the text size so it sits level with the middle of
                // the label.
                canvas.drawCircle(legendX + dotRadius, baseline - legendTextSize/3f, dotRadius, paint);
                legendX += 2*dotRadius + 3*dp;
                paint.setColor(color(R.color.sky_text));
                canvas.drawText(labels[i], legendX, baseline, paint);
                legendX += paint.measureText(labels[i]) + 8*dp;
            }
            // Legend for the marks: used in the fix / only in view
            paint.setTextAlign(Paint.Align.RIGHT);
            // This legend is laid out right to left. Each step moves x left by the measured text
            // width plus the gaps.
            float x = width - margin;
            canvas.drawText("in view", x, baseline, paint);
            x -= paint.measureText("in view") + 3*dp;
            x -= dotRadius;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f*dp);
            canvas.drawCircle(x, baseline - legendTextSize/3f, dotRadius - dp/2, paint);
            paint.setStyle(Paint.Style.FILL);
            x -= dotRadius + 8*dp;
            canvas.drawText("used", x, baseline, paint);
            x -= paint.measureText("used") + 3*dp;
            x -= dotRadius;
            canvas.drawCircle(x, baseline - legendTextSize/3f, dotRadius, paint);
            // Height reserved for the legend line and its margins.
            bottomTextHeight = margin*2 + legendTextSize;
        }

        // The plot area between the headline and the legend
        float cx = width/2f;
        float cy = (top + height - bottomTextHeight)/2f;
        // Fits the circle in both directions and leaves 16 dp for the compass letters. Width 360
        // and plot height 300 at dp 1 give min(180, 150) - 16 = 134.
        float radius = Math.min(width/2f, (height - top - bottomTextHeight)/2f) - 16*dp;
        // Too small to draw a plot.
        if (radius <= 0f) return;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        paint.setColor(color(R.color.sky_grid));
        canvas.drawCircle(cx, cy, radius, paint);               // horizon, elevation 0°
        // Distance is linear in elevation, r = radius*(1 - e/90), so 30° lands at 2/3 of the
        // radius and 60° at 1/3.
        canvas.drawCircle(cx, cy, radius*2/3, paint);           // elevation 30°
        canvas.drawCircle(cx, cy, radius/3, paint);             // elevation 60°
        canvas.drawLine(cx - radius, cy, cx + radius, cy, paint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, paint);

        // points of the compass
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12*dp);
        paint.setColor(color(R.color.sky_text));
        canvas.drawText("N", cx, cy - radius - 4*dp, paint);
        canvas.drawText("S", cx, cy + radius + 13*dp, paint);
        canvas.drawText("E", cx + radius + 8*dp, cy + 4*dp, paint);
        canvas.drawText("W", cx - radius - 9*dp, cy + 4*dp, paint);

        // The satellites themselves. Those not in the fix first, the ones used on top of them.
        float markRadius = 6*dp;
        paint.setTextSize(9*dp);
        // Pass 0 draws satellites not in the fix, pass 1 the used ones, so used marks end up on
        // top.
        for (int pass=0; pass<2; pass++) {
            for (int i=0; i<count; i++) {
                if (used[i] != (pass==1)) continue;
                // Negative elevations sit on the horizon, and values over 90° at the centre.
                float elevationClamped = Math.max(0f, Math.min(elevation[i], 90f));
                float rsat = radius * (1f - elevationClamped/90f);
                double az = Math.toRadians(azimuth[i]);
                // Azimuth runs clockwise from north. x uses sin, and y subtracts cos because
                // screen y grows downward. Azimuth 90° gives (cx + rsat, cy), i.e. east.
                float x = cx + (float)(rsat*Math.sin(az));
                float y = cy - (float)(rsat*Math.cos(az));
                // The colour by the signal quality colour scale (C/N0 dB-Hz)
                float c = cn0[i];
                int colorId;
                // These thresholds match the legend labels <15, 15+, 25+, 35+.
                if (c >= 35f) colorId = R.color.quality_excellent;
                else if (c >= 25f) colorId = R.color.quality_good;
                else if (c >= 15f) colorId = R.color.quality_fair;
                else if (c > 0f) colorId = R.color.quality_poor;
                else colorId = R.color.quality_unknown;
                paint.setColor(color(colorId));
                // Without a signal, a satellite gets only a small ring and no label, even if used
                // in the fix.
                if (cn0[i] <= 0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp);
                    canvas.drawCircle(x, y, markRadius/3, paint);   // no signal: a small ring, no label
                    continue;
                }
                if (used[i]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, markRadius, paint);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1.5f*dp);
                    // Shrunk by 1 dp so the stroked ring is about the same outer size as a filled
                    // mark.
                    canvas.drawCircle(x, y, markRadius - dp, paint);
                }
                // The satellite label below the mark
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color(R.color.sky_text));
                canvas.drawText(sv[i], x, y + markRadius + 9*dp, paint);
            }
        }
    }
}
