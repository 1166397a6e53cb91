package com.quadatix.positionrecorder;

import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityHost;
import unnamed.BackgroundExecutor;
import unnamed.ConstantsUtil;
import unnamed.AppSupportUtils;
import unnamed.InsetsHelper;
import unnamed.GnssMonitor;
import unnamed.PressureListener;
import unnamed.BackgroundTask;
import unnamed.SessionTaskHandler;
import unnamed.TileCacheEntry;
import unnamed.TrackSession;

// The statistics screen: the tracking status, the sensors and the tile cache sizes.
public class StatsActivity extends ActivityHost {
    // Location feed behind the tracking status, running while this screen is visible.
    public GnssMonitor locationTracker;
    // The tracking status rows, kept in their own container so a refresh can rewrite them in place
    public LinearLayout trackingContainer;

    public LinearLayout statsContainer;
    public LinearLayout sensorPanel;

    // Sensor listener, registered while this screen is visible.
    @NonNull
    public final PressureListener pressureListener = new PressureListener(this);
    @Nullable
    public SensorManager sensorManager;
    public Sensor sensor;
    public boolean listening;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stats container must be looked up before the background gathering starts, since
        // every row is added to it.
        setContentView(R.layout.activity_stats);
        InsetsHelper.apply(this, R.id.root_stats, 720, null, null);
        statsContainer = findViewById(R.id.stats_container);
        // The stats are gathered off the UI thread
        BackgroundExecutor.execute(new BackgroundTask(this, (byte) 14));
    }

    // The tracking status: permission, GPS state, then waiting for a fix while the feed starts.
    public final void updateTrackingStatus() {
        // Created once and reused, so each onStart resumes the same feed instead of building a new
        // one.
        if (locationTracker == null) {
            locationTracker = new GnssMonitor(this, new SessionTaskHandler(this, (byte) 4));
        }
        // Permission is checked before the GPS state. Either failure returns before start, so the
        // feed runs only when both checks pass.
        if (!locationTracker.hasPermission()) {
            setTrackingRows(Collections.singletonList(new String[]{ "Tracking now", "needs the location permission" }));
            return;
        }
        if (!locationTracker.isLocationEnabled()) {
            setTrackingRows(Collections.singletonList(new String[]{ "Tracking now", "GPS is off" }));
            return;
        }
        setTrackingRows(Collections.singletonList(new String[]{ "Tracking now", "waiting for satellites..." }));
        locationTracker.start();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Skipped until the tracking rows exist, so the feed is never started before its status
        // can be shown.
        if (trackingContainer != null) {
            updateTrackingStatus();
        }
        // The flag prevents a second registration when onStart repeats. This assumes sensorManager
        // is set whenever sensor is.
        if (sensor != null && !listening) {
            listening = true;
            sensorManager.registerListener(pressureListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (locationTracker != null) {
            locationTracker.stop();
        }
        // Unregisters only after a matching register. Clearing the flag first keeps the two calls
        // paired.
        if (listening) {
            listening = false;
            sensorManager.unregisterListener(pressureListener);
        }
    }

    // "name [newline] vendor" when the name doesn't already contain the vendor, just the name otherwise
    @NonNull
    public static String describeSensor(@Nullable Sensor sensor) {
        if (sensor == null) {
            return "none";
        }
        String name = sensor.getName().trim();
        // A null vendor is treated as empty. The name itself is not null-checked.
        String vendor = ((sensor.getVendor() == null ? "" : sensor.getVendor()).trim());
        // Locale.ROOT keeps the case folding independent of the device language. For example, a
        // name "BMP280 Bosch" with vendor "bosch" returns the name alone.
        if (!vendor.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(vendor.toLowerCase(Locale.ROOT))) {
            return ConstantsUtil.concat3(name, "\n", vendor);
        }
        return name;
    }

    // A distance in meters below one kilometer, in kilometers above
    @NonNull
    public static String formatDistance(double distance) {
        // The cast truncates, so 999.9 gives "999 m" while 1000 gives "1.0 km". The default locale
        // may print a decimal comma.
        if (distance < 1000.0) {
            return ConstantsUtil.appendIntAndString(new StringBuilder(), (int) distance, " m");
        }
        return String.format(Locale.getDefault(), "%.1f km", distance / 1000.0);
    }

    // A session as its zero padded id and its name
    @NonNull
    public static String formatSessionTitle(@NonNull TrackSession session) {
        // Locale.US keeps the digits ASCII. For example, id 42 named "Run" gives "00042 - Run",
        // and ids above 99999 simply print wider.
        StringBuilder title = new StringBuilder(String.format(Locale.US, "%05d", session.id)).append(" - ");
        String name = session.name;
        return title.append(name == null ? "Unnamed" : name).toString();
    }

    // A section group: a heading row carrying the summed size and tile count of all its entries,
    // then one indented row per entry carrying its own size and tile count
    public final void addSegmentGroup(@NonNull String title, @NonNull ArrayList<TileCacheEntry> cache, boolean segment) {
        // Long sums, so many large entries cannot overflow an int.
        long tiles = 0;
        long bytes = 0;
        // Counted separately from the sums, so a group whose entries hold zero bytes and zero
        // tiles still gets listed.
        int entryCount = 0;
        for (TileCacheEntry entry : cache) {
            // A group lists only the entries whose flag equals the requested one. The same list is
            // passed again for the other group.
            if (entry.flag == segment) {
                ++entryCount;
                tiles += entry.tileCount;
                bytes += entry.sizeBytes;
            }
        }
        if (entryCount == 0) {
            return;   // Nothing there to list
        }
        StringBuilder info = (new StringBuilder(AppSupportUtils.formatByteSize(bytes)));
        info.append("  (");
        info.append(tiles);
        info.append(" tiles)");
        addStatRow(title, info.toString());
        for (TileCacheEntry entry : cache) {
            if (entry.flag == segment) {
                info = (new StringBuilder(AppSupportUtils.formatByteSize(entry.sizeBytes)));
                info.append("  (");
                info.append(entry.tileCount);
                info.append(" tiles)");
                // The 16 dp indent sets the entries apart from their heading row.
                addRow(statsContainer, entry.label, info.toString(), 16);
            }
        }
    }

    // A value table row in the stats container, without indent
    public final void addStatRow(@NonNull String title, @NonNull String value) {
        addRow(statsContainer, title, value, 0);
    }

    // A row with the name on the left and the bold value aligned to the right
    public final void addRow(@NonNull LinearLayout container, @NonNull String title, @NonNull String value, int indentDp) {
        LinearLayout row = (new LinearLayout(this));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(indentDp), dp(2), 0, dp(2));
        TextView name = new TextView(this);
        name.setTextAppearance(R.style.historyText);
        name.setText(title);
        // Zero widths let the weights decide: the name gets 1/2.2 (about 45%) of the row and the
        // value gets the rest.
        name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView number = new TextView(this);
        number.setTextAppearance(R.style.historyText);
        number.setText(value);
        number.setTypeface(number.getTypeface(), Typeface.BOLD);
        number.setGravity(Gravity.END);
        number.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.2f));
        row.addView(name);
        row.addView(number);
        container.addView(row);
    }

    // A section caption, with a faint divider separating it from the previous section
    public final void addSectionTitle(@NonNull String title) {
        // No divider before the first child, so the first section starts flush.
        if (statsContainer.getChildCount() > 0) {
            View divider = new View(this);
            LinearLayout.LayoutParams rule = (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
            rule.topMargin = dp(12);
            rule.bottomMargin = dp(4);
            divider.setLayoutParams(rule);
            divider.setBackgroundColor(getColor(R.color.divider));
            statsContainer.addView(divider);
        }
        TextView label = new TextView(this);
        label.setTextAppearance(R.style.TitleText);
        label.setText(title);
        label.setTypeface(label.getTypeface(), Typeface.BOLD);
        label.setPadding(0, dp(4), 0, dp(4));
        statsContainer.addView(label);
    }

    // Replaces the tracking status rows, each given as a name and a value
    public final void setTrackingRows(@NonNull List<String[]> rows) {
        // With no tracking container, the rows are dropped without error.
        if (trackingContainer != null) {
            trackingContainer.removeAllViews();
            for (String[] row : rows) {
                addRow(trackingContainer, row[0], row[1], 0);
            }
        }
    }

    // dp to px in the current density
    public final int dp(int value) {
        // For example, 16 dp at density 2.75 gives 44 px. Fractions round to the nearest pixel.
        return (Math.round(value * getResources().getDisplayMetrics().density));
    }
}
