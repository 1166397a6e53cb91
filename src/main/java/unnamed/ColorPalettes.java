/*
 * Computes per-point track colours. A palette fixes a mode, a solid colour, a clamped gradient
 * index and the points. For gradient modes the constructor scans the points once for the lowest
 * and highest value, and colourOf places each value between them and blends the neighbouring
 * stops. Specs are split into fields, each falling back on its own when missing or unreadable,
 * with defaults read from the PositionRecorderPrefs preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The colours of a track: one solid colour, or a gradient over the points' speed, altitude,
 * accuracy or time. A style is written as "mode;#AARRGGBB;gradient" (describeSettings), where mode
 * is ConstantsUtil.getStyleKey of 1 SOLID, 2 SPEED, 3 ALTITUDE, 4 ACCURACY or 5 TIME.
 */
public final class ColorPalettes {
    public static final int SOLID = 1;
    public static final int SPEED = 2;
    public static final int ALTITUDE = 3;
    public static final int ACCURACY = 4;
    public static final int TIME = 5;

    /** The solid colours offered, the first being the default. */
    public static final int[] solidColours = {
            0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFDD835,
            0xFFFF9800, 0xFF8E24AA, 0xFFFFFFFF, 0xFF000000
    };
    /** The gradients offered, each from the lowest value's colour to the highest's. */
    public static final int[][] gradientColours = {
            {0xFF43A047, 0xFFFDD835, 0xFFE53935},
            {0xFF1E88E5, 0xFF00ACC1, 0xFF43A047, 0xFFFDD835, 0xFFE53935},
            {0xFF3949AB, 0xFFD81B60},
            {0xFFFFFFFF, 0xFF1E88E5},
            {0xFF000000, 0xFFFF9800, 0xFFFFFF00}
    };

    public final int mode;
    public final int colour;
    public final int gradient;
    public final List<Point2> points;
    /** Drawn on a plain dark background rather than over map tiles. */
    public final boolean onDark;
    /** The range of the coloured value over the points (NaN when none is known). */
    public final double minValue;
    public final double maxValue;

    public ColorPalettes(int mode, int colour, int gradient, List<Point2> points, boolean onDark) {
        this.mode = mode;
        this.colour = colour;
        // Clamped into the table; with five gradients, for example, -1 becomes 0 and 9 becomes 4.
        this.gradient = Math.max(0, Math.min(gradientColours.length - 1, gradient));
        // A null list becomes an empty one, so later loops and sizes never see null.
        this.points = points == null ? new ArrayList<>() : points;
        this.onDark = onDark;
        double min = Double.NaN, max = Double.NaN;
        // A solid palette needs no range, so min and max stay NaN.
        if (mode != SOLID) {
            for (Point2 p : this.points) {
                double v = valueOf(mode, p);
                // Points without a value, such as a time of 0, are left out of the range.
                if (Double.isNaN(v)) continue;
                min = Double.isNaN(min) ? v : Math.min(min, v);
                max = Double.isNaN(max) ? v : Math.max(max, v);
            }
        }
        this.minValue = min;
        this.maxValue = max;
    }

    /** The palette of a style spec for these points; a null spec takes the default settings. */
    public static ColorPalettes fromSpec(Context ctx, List<Point2> points, String spec) {
        // A missing or unknown mode or gradient field keeps the value from preferences.
        int mode = resolveMode(modeOptions(ctx), spec);
        int gradient = resolveGradient(gradientOptions(ctx), spec);
        // The colour falls back to the preference only when there is no spec at all; a spec
        // without a readable colour gets the fixed 0xFF0000FF.
        int colour = resolveColour(spec == null ? defaultColour(ctx) : 0xFF0000FF, spec);
        return new ColorPalettes(mode, colour, gradient, points, false);
    }

    /** The same palette for a plain dark background (true) or for map tiles (false). */
    public ColorPalettes adapted(boolean dark) {
        // Builds a new palette from the same fields, so the range is scanned again over the same
        // points.
        return new ColorPalettes(mode, colour, gradient, points, dark);
    }

    /** One colour per point; a black solid colour turns white on a dark background. */
    public int[] toColors(boolean dark) {
        int[] out = new int[points.size()];
        for (int i = 0; i < out.length; i++) {
            // Either the argument or the palette's own onDark flag is enough for the dark variant.
            out[i] = colourOf(points.get(i), dark || onDark);
        }
        return out;
    }

    public int colourOf(Point2 p, boolean dark) {
        if (mode == SOLID) {
            return dark && colour == Color.BLACK ? Color.WHITE : colour;
        }
        double v = valueOf(mode, p);
        // A point without a value, or a palette with no range at all, gets grey instead of a
        // guessed position.
        if (Double.isNaN(v) || Double.isNaN(minValue)) {
            return Color.GRAY;
        }
        // A range of 10..20 and a value of 15 give 0.5; when every value is equal, the midpoint
        // 0.5 is used instead of dividing by zero.
        double fraction = maxValue > minValue ? (v - minValue) / (maxValue - minValue) : 0.5;
        return colourAt(gradientColours[gradient], (float) fraction);
    }

    /** The colour at fraction f (0..1) of a gradient. */
    public static int colourAt(int[] stops, float f) {
        if (stops.length == 1) return stops[0];
        // f is clamped to 0..1 and scaled by the number of gaps; three stops and f 0.75, for
        // example, give pos 1.5.
        float pos = Math.max(0f, Math.min(1f, f)) * (stops.length - 1);
        // Capping i at length - 2 keeps i + 1 inside the array when f is 1: pos 2 gives i 1 and t
        // 1, the last stop exactly.
        int i = Math.min((int) pos, stops.length - 2);
        float t = pos - i;
        int start = stops[i], end = stops[i + 1];
        // Each channel, alpha included, is blended linearly and rounded, so pos 1.5 yields the
        // halfway mix of stops 1 and 2.
        return Color.argb(
                Math.round(Color.alpha(start) + (Color.alpha(end) - Color.alpha(start)) * t),
                Math.round(Color.red(start) + (Color.red(end) - Color.red(start)) * t),
                Math.round(Color.green(start) + (Color.green(end) - Color.green(start)) * t),
                Math.round(Color.blue(start) + (Color.blue(end) - Color.blue(start)) * t));
    }

    /** The coloured value of a point: speed (m/s), altitude (m), accuracy (m) or time (ms). */
    public static double valueOf(int mode, Point2 p) {
        switch (mode) {
            case SPEED: return p.speed;
            case ALTITUDE: return p.altitude;
            case ACCURACY: return p.accuracy;
            // A time of 0 counts as unknown, not as the epoch.
            case TIME: return p.time == 0L ? Double.NaN : p.time;
            default: return Double.NaN;
        }
    }

    /** A value as the legend shows it. */
    public String formatValue(double v) {
        switch (mode) {
            // Speed in m/s is multiplied by 3.6, so 10 m/s prints as 36.0 km/h.
            case SPEED: return String.format(Locale.US, "%.1f km/h", v * 3.6);
            // Milliseconds are formatted as hour and minute in the default time zone.
            case TIME: return String.format(Locale.US, "%tH:%<tM", (long) v);
            // Altitude, accuracy and any other mode print as whole metres.
            default: return String.format(Locale.US, "%.0f m", v);
        }
    }

    public static String describeSettings(int mode, int colour, int gradient) {
        // %08X writes the colour as eight upper-case hex digits, the form resolveColour reads
        // back; gradient 2 ends the spec with ;2.
        return ConstantsUtil.getStyleKey(mode) + ";" + String.format(Locale.US, "#%08X", colour) + ";" + gradient;
    }

    private static String part(String spec, int index) {
        if (spec == null) return null;
        // split drops trailing empty fields, so "a;;" has one part and both later fields read as
        // null.
        String[] parts = spec.split(";");
        return index < parts.length ? parts[index].trim() : null;
    }

    /** The mode written in the spec, or the fallback. */
    public static int resolveMode(int fallback, String spec) {
        String key = part(spec, 0);
        if (key != null) {
            // The key is compared, ignoring case, against each mode's style key from SOLID to
            // TIME; the first match wins.
            for (int m = SOLID; m <= TIME; m++) {
                if (ConstantsUtil.getStyleKey(m).equalsIgnoreCase(key)) return m;
            }
        }
        return fallback;
    }

    public static int resolveColour(int fallback, String spec) {
        String value = part(spec, 1);
        try {
            // Parsed as a long so that values with the top bit set fit; the cast then keeps the
            // low 32 bits as the ARGB int. Text without "#" keeps the fallback.
            if (value != null && value.startsWith("#")) return (int) Long.parseLong(value.substring(1), 16);
        } catch (NumberFormatException e) {
            // an unreadable colour keeps the fallback
        }
        return fallback;
    }

    public static int resolveGradient(int fallback, String spec) {
        String value = part(spec, 2);
        try {
            if (value != null) {
                int g = Integer.parseInt(value);
                // An index outside the table keeps the fallback rather than being clamped.
                if (g >= 0 && g < gradientColours.length) return g;
            }
        } catch (NumberFormatException e) {
            // an unreadable gradient keeps the fallback
        }
        return fallback;
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE);
    }

    /** The default colour mode (track_colour_mode), solid when unset. */
    public static int modeOptions(Context ctx) {
        // The stored value is a style key read by resolveMode, not a number; an unset or unknown
        // key gives SOLID.
        return resolveMode(SOLID, prefs(ctx).getString("track_colour_mode", null));
    }

    /** The default gradient (track_gradient). */
    public static int gradientOptions(Context ctx) {
        return prefs(ctx).getInt("track_gradient", 0);
    }

    /** The default solid colour (track_colour). */
    public static int defaultColour(Context ctx) {
        return prefs(ctx).getInt("track_colour", solidColours[0]);
    }
}
