/*
 * Holds the screen's TextViews and writes formatted status strings into them through setText,
 * which tolerates null views. showSettings resets every line to its placeholder and then calls
 * showOptions and showSpeed. Because of that, the options and speed lines are formatted the same
 * way at rest as during recording.
 */
package unnamed;

import android.widget.TextView;

import java.util.Locale;

/**
 * The status lines of the classic recording screen. A layout may leave any of them out: the
 * views are then null and setText skips them.
 */
public final class StatusTexts {
    public TextView speedText;
    public TextView altitudeText;
    public TextView gpsQualityText;
    public TextView positionText;
    public TextView distanceFromStartText;
    public TextView cumulativeDistanceText;
    public TextView elapsedTimeText;
    public TextView sessionText;
    public TextView optionsText;
    public TextView recordCountText;

    /**
     * A null view is skipped, so callers never need to check which views the layout has.
     */
    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** The speed in the chosen unit, e.g. 10 m/s in "km/h" gives "36.0 km/h". */
    public final void showSpeed(float ms, String unit) {
        // RecordDisplay does the conversion and supplies the unit label, and the default locale
        // decides the decimal separator.
        setText(this.speedText, String.format(Locale.getDefault(), "%.1f ", RecordDisplay.convertSpeed(ms, unit)) + RecordDisplay.unitLabel(unit));
    }

    /** The sampling options, e.g. "every 10 m, 1 s min". */
    public final void showOptions(int distanceM, int seconds) {
        setText(this.optionsText, "every " + distanceM + " m, " + seconds + " s min");
    }

    /** Back to the idle texts, with the sampling options and a zero speed in the chosen unit. */
    public final void showSettings(int distanceM, int seconds, String unit) {
        setText(this.altitudeText, "--- m");
        setText(this.gpsQualityText, "sats ---");
        setText(this.positionText, "Position: ---");
        setText(this.distanceFromStartText, "---");
        setText(this.cumulativeDistanceText, "---");
        // The elapsed time shows a zero duration in the same format as the running timer.
        setText(this.elapsedTimeText, ExceptionUtils.formatDuration(0L));
        setText(this.sessionText, "Session: ---");
        setText(this.recordCountText, "0");
        showOptions(distanceM, seconds);
        // Writes "0.0 " followed by the unit label.
        showSpeed(0.0f, unit);
    }
}
