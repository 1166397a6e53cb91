/*
 * Shows the live pressure reading on a stats screen and limits updates to one per second. Each
 * accepted sensor event clears the screen's sensor panel and adds a single row with the first
 * sensor value.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.quadatix.positionrecorder.StatsActivity;

import java.util.Locale;

public final class PressureListener implements SensorEventListener {
    public final StatsActivity activity;
    /**
     * Uptime in milliseconds of the last shown update; it starts at 0.
     */
    public long lastUpdateTime;

    public PressureListener(StatsActivity statsActivity) {
        this.activity = statsActivity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        final long now = SystemClock.elapsedRealtime();
        final StatsActivity activity = this.activity;
        // Events that arrive before the panel exists are dropped without touching the timestamp.
        if (activity.sensorPanel == null)
            return;
        // An event within 1000 ms of the last shown one is skipped, so an event 999 ms later is
        // ignored but one 1000 ms later is shown.
        if (now - lastUpdateTime < 1000L)
            return;
        lastUpdateTime = now;
        // The panel is cleared first so it always holds one row, formatted like 1013.2 hPa.
        activity.sensorPanel.removeAllViews();
        this.activity.addRow(this.activity.sensorPanel, "Pressure now",
                String.format(Locale.getDefault(), "%.1f hPa", event.values[0]), 0);
    }
}
