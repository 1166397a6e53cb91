/*
 * Formats GPS fixes and satellite status into text for a recording activity's views. The
 * constructor looks up each TextView by id once and switches both date formats to UTC. The static
 * helpers convert and format speeds, headings, distances and coordinates, and setTextIfPresent
 * skips views the layout lacks. resetDisplay puts the instrument views back to placeholders,
 * updates the sampling row and then calls updateTechText, so the panel reflects the reset state.
 */
package unnamed;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.widget.TextView;

import com.quadatix.positionrecorder.R;
import com.quadatix.positionrecorder.RecordActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps {@link RecordActivity}'s instrument views and the labelled block-text Techs
 * panel up to date.
 * <p>
 * The Techs panel is built by {@link #updateTechText()} from {@link #lastLocation},
 * {@link #gnssStatus}, {@link #status} and {@link #samplingText}; labels are padded
 * to 11 columns with {@code %-11s}.
 */
public final class RecordDisplay {
    // 8-sector compass.
    public static final String[] COMPASS_POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /**
     * Both formats are switched to UTC in the constructor, so they render UTC rather than
     * device-local time.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    public final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    // Instrument-panel views.
    public final TextView bigSpeedView;
    public final TextView bigSpeedUnitView;
    public final TextView avgSpeedView;
    public final TextView maxSpeedView;
    public final TextView ascentView;
    public final TextView altitudeShortView;
    // Instrument-grid views.
    public final TextView headingView;
    public final TextView ktSpeedView;
    public final TextView ktAvgView;
    public final TextView ktMaxView;
    public final TextView altitudeFtView;
    public final TextView altitudeLabelView;
    public final TextView trackView;
    public final TextView verticalSpeedView;
    public final TextView nmTravelledView;
    public final TextView nmFromStartView;
    public final TextView utcView;
    public final TextView metricLineView;
    public final TextView positionDmView;
    // Techs-panel block.
    public final TextView techView;

    // Display state the Techs text renders from.
    public Location lastLocation; // newest location
    /**
     * A negative usedCount here is treated by updateTechText as missing sky data.
     */
    public GnssSkyStatus gnssStatus = GnssSkyStatus.EMPTY;
    public String status = "idle"; // recording status
    /**
     * resetDisplay rewrites this from its distance and time arguments, and it is printed as the
     * final Techs row.
     */
    public String samplingText = ""; // "every X m, Y s min"

    public RecordDisplay(RecordActivity activity) {
        // findViewById returns null for ids missing from the inflated layout, which is why writes
        // go through setTextIfPresent or a null check.
        bigSpeedView = activity.findViewById(R.id.tv_big_speed);
        bigSpeedUnitView = activity.findViewById(R.id.tv_big_speed_unit);
        avgSpeedView = activity.findViewById(R.id.tv_avg_speed);
        maxSpeedView = activity.findViewById(R.id.tv_max_speed);
        ascentView = activity.findViewById(R.id.tv_ascent);
        altitudeShortView = activity.findViewById(R.id.tv_altitude_short);
        headingView = activity.findViewById(R.id.tv_heading);
        ktSpeedView = activity.findViewById(R.id.tv_kt_speed);
        ktAvgView = activity.findViewById(R.id.tv_kt_avg);
        ktMaxView = activity.findViewById(R.id.tv_kt_max);
        altitudeFtView = activity.findViewById(R.id.tv_altitude_ft);
        altitudeLabelView = activity.findViewById(R.id.tv_altitude_label);
        trackView = activity.findViewById(R.id.tv_track);
        verticalSpeedView = activity.findViewById(R.id.tv_vertical_speed);
        nmTravelledView = activity.findViewById(R.id.tv_nm_travelled);
        nmFromStartView = activity.findViewById(R.id.tv_nm_from_start);
        utcView = activity.findViewById(R.id.tv_utc);
        metricLineView = activity.findViewById(R.id.tv_metric_line);
        positionDmView = activity.findViewById(R.id.tv_position_dm);
        techView = activity.findViewById(R.id.tv_tech);

        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Null or unrecognised units fall through to km/h, matching unitLabel's null default. For
     * example, 10 m/s gives 36.0 for null, 19.4384 for knot and 22.3694 for mi/h.
     */
    public static double convertSpeed(float ms, String speedUnit) {
        switch (speedUnit != null ? speedUnit : "") {
            case "knot":
                return ms * 1.94384;
            case "mi/h":
                return ms * 2.23694;
            case "m/s":
                return ms;
            default:
                return ms * 3.6; // km/h
        }
    }

    /**
     * Only knot is renamed, to kn. Null becomes km/h, and any other string is returned as given.
     */
    public static String unitLabel(String speedUnit) {
        String u = speedUnit != null ? speedUnit : "km/h";
        return "knot".equals(u) ? "kn" : u;
    }

    /**
     * Shows one decimal below 100 kn and none above: 10 m/s is 19.4384 kn, printed 19.4, while 60
     * m/s is 116.63 kn, printed 117. It uses the default locale, so the decimal mark may be a
     * comma.
     */
    public static String formatSpeedKnots(float ms) {
        double kn = ms * 1.94384;
        return String.format(Locale.getDefault(), kn < 100 ? "%.1f" : "%.0f", kn);
    }

    /**
     * Rounding before the modulo keeps 359.6 from printing as 360: it rounds to 360, and 360 % 360
     * gives 000°. A bearing of 5.2 gives 005°.
     */
    public static String formatHeading(float bearingDeg) {
        int v = Math.round(bearingDeg) % 360;
        return String.format(Locale.US, "%03d°", v);
    }

    /**
     * The factor is 1/1852, metres to nautical miles. 1852 m prints 1.00, and 20000 m, about 10.80
     * nm, prints 10.8.
     */
    public static String formatDistanceNm(double meters) {
        double nm = meters * 0.0005399568034557236;
        return String.format(Locale.getDefault(), nm < 10 ? "%.2f" : "%.1f", nm);
    }

    /**
     * Produces degrees, decimal minutes and a hemisphere letter. -33.5 with N and S gives
     * 33°30.000' S, and zero takes the positive letter.
     */
    public static String formatCoordinate(double value, char pos, char neg) {
        double abs = Math.abs(value);
        int degrees = (int) abs;
        double minutes = (abs - degrees) * 60.0;
        // Minutes this close to 60 would print as 60.000 under %06.3f, so they roll into the next
        // degree: 12.99999999 gives 13°00.000'.
        if (minutes >= 59.9995) { degrees++; minutes = 0; }
        return String.format(Locale.US, "%d°%06.3f' %c", degrees, minutes, value >= 0 ? pos : neg);
    }

    public static void setTextIfPresent(TextView v, String text) {
        if (v != null) v.setText(text);
    }

    /** Appends a label row, left-justified to 11 columns, followed by a newline. */
    public static void appendRow(StringBuilder sb, String label, String value) {
        // Labels longer than 11 characters are not cut; they just push the value right.
        sb.append(String.format(Locale.US, "%-11s", label)).append(value).append('\n');
    }

    /**
     * Rebuilds the labelled block-text Techs panel from the current fix and GNSS
     * state, in raw units (m/s, m); missing values render as "---".
     */
    public final void updateTechText() {
        TextView techText = techView;
        // Without the Techs view there is nothing to draw, so no text is built.
        if (techText == null) return;
        // The fix is read once into a local, so every row below comes from the same Location.
        Location loc = lastLocation;
        StringBuilder sb = new StringBuilder();

        appendRow(sb, "Latitude",
                loc == null ? "---" : String.format(Locale.US, "%.7f", loc.getLatitude()));
        appendRow(sb, "Longitude",
                loc == null ? "---" : String.format(Locale.US, "%.7f", loc.getLongitude()));

        String accuracy = "---";
        if (loc != null && loc.hasAccuracy()) {
            accuracy = String.format(Locale.US, "±%.1f m horiz", loc.getAccuracy());
            if (loc.hasVerticalAccuracy()) {
                accuracy += String.format(Locale.US, ", ±%.1f m vert", loc.getVerticalAccuracyMeters());
            }
        }
        appendRow(sb, "Accuracy", accuracy);

        appendRow(sb, "Alt WGS84", loc == null || !loc.hasAltitude()
                ? "---" : String.format(Locale.US, "%.1f m", loc.getAltitude()));

        String alt = "---";
        // Location.hasMslAltitude and getMslAltitudeMeters exist only from API 34, so older
        // devices always show --- here.
        if (loc != null && Build.VERSION.SDK_INT >= 34 && loc.hasMslAltitude()) {
            alt = String.format(Locale.US, "%.1f m", loc.getMslAltitudeMeters());
            if (loc.hasAltitude()) {
                // The difference is the geoid separation: WGS84 100.0 m and MSL 52.0 m show (geoid
                // +48.0).
                alt += String.format(Locale.US, " (geoid %+.1f)",
                        loc.getAltitude() - loc.getMslAltitudeMeters());
            }
        }
        appendRow(sb, "Alt MSL", alt);

        String speed = "---";
        if (loc != null && loc.hasSpeed()) {
            speed = String.format(Locale.US, "%.2f m/s", loc.getSpeed());
            if (loc.hasSpeedAccuracy()) {
                speed += String.format(Locale.US, " ±%.2f", loc.getSpeedAccuracyMetersPerSecond());
            }
        }
        appendRow(sb, "Speed", speed);

        String bearing = "---";
        if (loc != null && loc.hasBearing()) {
            bearing = String.format(Locale.US, "%.1f°", loc.getBearing());
            if (loc.hasBearingAccuracy()) {
                bearing += String.format(Locale.US, " ±%.1f", loc.getBearingAccuracyDegrees());
            }
        }
        appendRow(sb, "Bearing", bearing);

        // A negative usedCount blanks all three satellite rows.
        appendRow(sb, "Satellites", gnssStatus.usedCount < 0 ? "---"
                : gnssStatus.usedCount + " used / " + gnssStatus.totalCount + " in view");
        appendRow(sb, "Constell.", gnssStatus.usedCount < 0 || gnssStatus.summary.isEmpty()
                ? "---" : gnssStatus.summary);
        // The second test covers the first, so zero used satellites also shows ---.
        appendRow(sb, "C/N0 dB-Hz", gnssStatus.usedCount < 0 || gnssStatus.usedCount <= 0 ? "---"
                : String.format(Locale.US, "max %.0f, mean %.0f",
                gnssStatus.maxCn0, gnssStatus.avgCn0));
        if (loc == null) {
            appendRow(sb, "Fix", "---");
            appendRow(sb, "GPS time", "---");
        } else {
            // Fix age compares two elapsed-realtime clocks in nanoseconds, so wall-clock changes
            // do not affect it. A negative age is clamped to 0.0 s.
            double ageSeconds = (SystemClock.elapsedRealtimeNanos()
                    - loc.getElapsedRealtimeNanos()) / 1e9;
            appendRow(sb, "Fix", loc.getProvider() + ", "
                    + String.format(Locale.US, "%.1f s old", Math.max(0.0, ageSeconds)));
            // getTime is epoch milliseconds, formatted through the UTC dateTimeFormat.
            appendRow(sb, "GPS time", dateTimeFormat.format(new Date(loc.getTime())) + " UTC");
        }

        appendRow(sb, "Recording", status);
        // The last row skips appendRow so the panel has no trailing newline.
        sb.append(String.format(Locale.US, "%-11s", "Sampling")).append(samplingText);
        techText.setText(sb);
    }

    /** Resets the display fields to their idle placeholders and refreshes the UTC clock and Techs text. */
    public final void resetDisplay(int distance, int time, String speedUnit) {
        setTextIfPresent(bigSpeedView, "---");
        setTextIfPresent(bigSpeedUnitView, unitLabel(speedUnit));
        setTextIfPresent(avgSpeedView, "---");
        setTextIfPresent(maxSpeedView, "---");
        setTextIfPresent(ascentView, "---");
        setTextIfPresent(altitudeShortView, "---");
        setTextIfPresent(headingView, "---");
        setTextIfPresent(ktSpeedView, "---");
        setTextIfPresent(ktAvgView, "---");
        setTextIfPresent(ktMaxView, "---");
        setTextIfPresent(altitudeFtView, "---");
        setTextIfPresent(trackView, "---");
        setTextIfPresent(verticalSpeedView, "---");
        setTextIfPresent(nmTravelledView, "---");
        setTextIfPresent(nmFromStartView, "---");
        // The metric line is cleared to empty rather than to ---.
        setTextIfPresent(metricLineView, "");
        setTextIfPresent(positionDmView, "---");
        // status and samplingText must be set before updateTechText below, which reads them for
        // its last two rows.
        status = "idle";
        samplingText = "every " + distance + " m, " + time + " s min";
        Date now = new Date();
        // The UTC clock shows the moment of this call as HH:mm:ss.
        String text = timeFormat.format(now);
        setTextIfPresent(utcView, text);
        updateTechText();
    }
}
