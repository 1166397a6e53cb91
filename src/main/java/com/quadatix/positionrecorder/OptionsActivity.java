/*
 * Builds the options screen for recording interval, main screen mode, units, map cache, battery
 * readiness and log sharing. onCreate reads the private "PositionRecorderPrefs" store and saved
 * helper settings, fills the inputs, and creates preset buttons, screen-mode radio buttons and
 * chip groups at runtime. Each control gets a listener object that is handed this activity and a
 * byte code. Public methods such as updatePresetButtons, selectScreen, restoreCacheChipSelection
 * and refreshScreenChips redo one part of the screen from the current inputs or saved settings.
 * Battery and cache readouts are refreshed in onCreate and again in every onResume.
 */
package com.quadatix.positionrecorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

import unnamed.ActionClickListener;
import unnamed.ActivityHost;
import unnamed.AppSupportUtils;
import unnamed.BackgroundExecutor;
import unnamed.CacheChipClickHandler;
import unnamed.CacheTask;
import unnamed.ChipDrawableFactory;
import unnamed.ChipSelectionListener;
import unnamed.ClickHandler;
import unnamed.FilterChip;
import unnamed.ColorPalettes;
import unnamed.ServiceLauncher;
import unnamed.Logger2;
import unnamed.InputWatcher;
import unnamed.InsetsHelper;
import unnamed.MapBackground;
import unnamed.MapOverlay;
import unnamed.OfflineMapHelper;
import unnamed.ScreenMode;
import unnamed.ScreenModeListener;
import unnamed.SaveLiveSettingsTask;
import unnamed.ScreenConfig;
import unnamed.ScreenStyleCache;
import unnamed.SwitchListener;
import unnamed.TaskRunnable;
import unnamed.ThemeColors;

/**
 * The update methods read views that onCreate looks up, so they are meant to run after it;
 * updateBatteryStatus guards against a null view, updatePresetButtons does not.
 */
public class OptionsActivity extends ActivityHost {
    // Labels of the six precision presets
    public static final String[] PRECISION_LABELS = {
        "Ultra fine", "Very fine", "Fine", "Medium", "Large", "Coarse"
    };
    // Preset values : {seconds, metres}
    public static final int[][] INTERVAL_PRESETS = {
        {1, 1}, {1, 5}, {2, 10}, {2, 20}, {5, 50}, {10, 200}
    };

    /**
     * Filled in onCreate and kept for the rest of the activity's life.
     */
    public SharedPreferences prefs;
    public EditText frequencyInput, distanceInput;
    public TextView logInfoView;
    public TextView batteryStateView, batteryInfoView;
    public EditText logEmailInput;

    public android.view.View diagnosticsCard;

    /**
     * Holds the buttons in the same order as INTERVAL_PRESETS, so index i of both refers to one
     * preset, which updatePresetButtons relies on.
     */
    public final java.util.ArrayList<MaterialButton> presetButtons =
            new java.util.ArrayList<>();

    /**
     * Returns null rather than throwing, so callers can treat blank, non-numeric or negative text
     * as "no value": " 12 " gives 12, "-3" and "" give null.
     */
    public static Integer parseNonNegativeInt(String s) {
        try {
            int v = Integer.parseInt(s.trim());
            return v >= 0 ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        InsetsHelper.apply(this, R.id.root_options, 720, null, null);

        // MODE_PRIVATE keeps the preferences file readable only by this app.
        prefs = getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE);
        frequencyInput = findViewById(R.id.et_frequency);
        distanceInput = findViewById(R.id.et_distance);
        batteryStateView = findViewById(R.id.tv_battery_state);
        batteryInfoView = findViewById(R.id.tv_battery_info);
        diagnosticsCard = findViewById(R.id.card_diagnostics);

        // A frequency saved in milliseconds is shown in seconds
        int savedFreq = prefs.getInt("frequency", 1);
        int savedDist = prefs.getInt("distance", 10);
        // Values of 1000 or more are divided by 1000, so 5000 is shown as 5, while 999 is taken to
        // be seconds already and shown unchanged.
        if (savedFreq >= 1000) savedFreq = savedFreq / 1000;
        frequencyInput.setText(String.valueOf(savedFreq));
        distanceInput.setText(String.valueOf(savedDist));

        // Preset buttons : 6 precision choices on two rows of three
        GridLayout buttonContainer = findViewById(R.id.button_container);
        // Turns 3 density-independent pixels into pixels, for example 6 px at density 2.0, rounded
        // to the nearest whole pixel.
        int spacingPx = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < INTERVAL_PRESETS.length; i++) {
            int[] preset = INTERVAL_PRESETS[i];
            MaterialButton btn = new MaterialButton(this, null,
                    R.attr.materialButtonOutlinedStyle);
            // Preset 2 reads "Fine", then "10 m, 2 s" on a second line; note the order is metres
            // first although the array stores seconds first.
            btn.setText(PRECISION_LABELS[i] + "\n" + preset[1] + " m, " + preset[0] + " s");
            btn.setAllCaps(false);
            btn.setTextSize(13);
            btn.setPadding(0, btn.getPaddingTop(), 0, btn.getPaddingBottom());
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // A width of 0 with column weight 1 makes the three columns share the row width
            // equally.
            lp.width = 0;
            lp.height = GridLayout.LayoutParams.WRAP_CONTENT;
            // Index i goes to column i % 3 and row i / 3, so preset 4 lands in column 1 of row 1.
            lp.columnSpec = GridLayout.spec(i % 3, 1, 1f);
            lp.rowSpec = GridLayout.spec(i / 3);
            lp.setMargins(spacingPx, 0, spacingPx, 0);
            btn.setLayoutParams(lp);
            // The handler receives the preset's {seconds, metres} pair along with this activity.
            btn.setOnClickListener(new ClickHandler(this, preset, (byte) 2));
            presetButtons.add(btn);
            buttonContainer.addView(btn);
        }
        // Highlights the preset matching the values just loaded, before any typing has happened.
        updatePresetButtons();
        // One watcher serves both inputs, so a change to either field is handled the same way.
        InputWatcher textWatcher = new InputWatcher(this, (byte) 0);
        frequencyInput.addTextChangedListener(textWatcher);
        distanceInput.addTextChangedListener(textWatcher);

        // Main screen choice
        RadioGroup screenModeGroup = findViewById(R.id.rg_screen_mode);
        ScreenConfig currentSettings = ScreenConfig.load(this);
        int buttonPadding = Math.round(4 * getResources().getDisplayMetrics().density);
        for (ScreenMode mode : ScreenMode.values()) {
            RadioButton button = new RadioButton(this);
            button.setId(android.view.View.generateViewId());
            button.setText(mode.label);
            button.setTextColor(getColor(R.color.text_primary));
            button.setPadding(button.getPaddingLeft(), buttonPadding,
                    button.getPaddingRight(), buttonPadding);
            button.setTag(mode);
            // Only the radio button whose mode equals the saved group starts checked.
            button.setChecked(mode == currentSettings.group);
            screenModeGroup.addView(button);
        }
        refreshScreenChips(currentSettings);
        // Set after the buttons are checked, so the initial checking does not reach the listener.
        screenModeGroup.setOnCheckedChangeListener(new ScreenModeListener(this));

        // Unit chips (from units_array)
        ChipGroup unitGroup = findViewById(R.id.chips_units);
        String[] units = getResources().getStringArray(R.array.units_array);
        String currentUnit = prefs.getString("units", "km/h");
        for (int i = 0; i < units.length; i++) {
            FilterChip chip = new FilterChip(this);
            chip.setChipDrawable(ChipDrawableFactory.create(this, 0, R.style.Widget_Material3_Chip_Filter));
            chip.setText(units[i]);
            chip.setCheckable(true);
            // Chip ids start at 1, so unit i has id i + 1 and the first unit is id 1.
            chip.setId(i + 1);
            unitGroup.addView(chip);
            // If the saved unit matches no entry, no chip is checked.
            if (units[i].equals(currentUnit)) unitGroup.check(i + 1);
        }
        // Attached after the initial check, so restoring the saved unit does not trigger it.
        unitGroup.setOnCheckedStateChangeListener(new ChipSelectionListener(this, units, (byte) 5));

        // Addresses switch
        CheckBox addressCheckBox = findViewById(R.id.cb_addresses);
        addressCheckBox.setChecked(prefs.getBoolean("resolve_addresses", false));
        addressCheckBox.setOnCheckedChangeListener(new SwitchListener(this, (byte) 0));

        // Keep screen on switch, on by default
        CheckBox keepScreenOnCheckBox = findViewById(R.id.cb_keep_screen_on);
        // Unlike the address option, which defaults to false, this one is on when nothing is
        // saved.
        keepScreenOnCheckBox.setChecked(prefs.getBoolean("keep_screen_on", true));
        keepScreenOnCheckBox.setOnCheckedChangeListener(new SwitchListener(this, (byte) 1));

        // Map cache size chips : six fixed sizes plus "Custom"
        ChipGroup cacheGroup = findViewById(R.id.chips_cache_size);
        int currentCacheSize = OfflineMapHelper.getCacheSize(this);
        // Uses the first six entries of OfflineMapHelper.cacheSizes, with ids 1 to 6, which
        // restoreCacheChipSelection also assumes.
        for (int i = 0; i < 6; i++) {
            FilterChip chip = new FilterChip(this);
            chip.setChipDrawable(ChipDrawableFactory.create(this, 0, R.style.Widget_Material3_Chip_Filter));
            chip.setText(OfflineMapHelper.formatCacheSize(OfflineMapHelper.cacheSizes[i]));
            chip.setCheckable(true);
            chip.setId(i + 1);
            cacheGroup.addView(chip);
            if (OfflineMapHelper.cacheSizes[i] == currentCacheSize) cacheGroup.check(i + 1);
        }
        // "Custom" chip
        FilterChip customChip = new FilterChip(this);
        customChip.setChipDrawable(ChipDrawableFactory.create(this, 0, R.style.Widget_Material3_Chip_Filter));
        // A custom saved size is shown on the chip itself, so the user sees the value without
        // opening anything.
        customChip.setText(OfflineMapHelper.isCustomSize(currentCacheSize)
                ? "Custom : " + OfflineMapHelper.formatCacheSize(currentCacheSize) : "Custom");
        customChip.setCheckable(true);
        // Id 7 follows the six fixed chips, keeping ids 1 to 7 distinct within this group.
        customChip.setId(7);
        cacheGroup.addView(customChip);
        if (OfflineMapHelper.isCustomSize(currentCacheSize)) cacheGroup.check(customChip.getId());
        // The group listener and the custom chip's click handler both get the custom chip, since
        // that chip is treated apart from the fixed sizes.
        cacheGroup.setOnCheckedStateChangeListener(new ChipSelectionListener(this, customChip, (byte) 4));
        customChip.setOnClickListener(new CacheChipClickHandler(this, cacheGroup, customChip, (byte) 3));

        // Clear the map cache
        findViewById(R.id.btn_cache_clear).setOnClickListener(new ActionClickListener(this, (byte) 1));
        updateCacheUsage();

        // Map settings
        updateMapSettingsLabel();
        findViewById(R.id.btn_default_map_settings).setOnClickListener(new ActionClickListener(this, (byte) 2));

        // Battery settings and status
        findViewById(R.id.btn_battery_settings).setOnClickListener(new ActionClickListener(this, (byte) 3));
        updateBatteryStatus();

        // Statistics
        findViewById(R.id.btn_stats).setOnClickListener(new ActionClickListener(this, (byte) 4));

        // Log sharing card
        logInfoView = findViewById(R.id.tv_log_info);
        ((TextView) findViewById(R.id.tv_build_info)).setText(AppSupportUtils.buildInfo());
        // Runs on BackgroundExecutor with this activity, after logInfoView has been looked up.
        BackgroundExecutor.execute(new CacheTask(this, (byte) 0));

        logEmailInput = findViewById(R.id.et_log_email);
        logEmailInput.setText(prefs.getString("log_email", ""));

        findViewById(R.id.btn_share_log).setOnClickListener(new ActionClickListener(this, (byte) 5));

        findViewById(R.id.btn_delete_log).setOnClickListener(new ActionClickListener(this, (byte) 0));

        // Diagnostics card is shown only in developer mode
        diagnosticsCard.setVisibility(
                prefs.getBoolean("dev_mode", false) ? View.VISIBLE : View.GONE);
        // A three-slot array zeroed here and shared with the click handler, which can keep values
        // in it across taps.
        long[] secretTaps = {0, 0, 0};
        findViewById(R.id.viewSecretEntry).setOnClickListener(new ClickHandler(this, secretTaps, (byte) 3));
        ((TextView) findViewById(R.id.tv_app_version)).setText(getString(R.string.app_name) + "  v23.0  (23)");
    }

    // Battery and cache state may have changed while away
    @Override
    public final void onResume() {
        super.onResume();
        // Re-reading here keeps the readouts current after the user returns from system battery
        // settings or elsewhere.
        updateBatteryStatus();
        updateCacheUsage();
    }

    // Sends the given action to this app's own receivers
    public final void broadcastChange(String action) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        Logger2.d("save " + action + " + broadcast");
    }

    public final void selectScreen(ScreenConfig settings) {
        // Loads the saved group before select stores the new one; reversing these two steps would
        // make modeChanged always false.
        boolean modeChanged = settings.group != ScreenConfig.load(this).group;
        ScreenConfig.select(this, settings);
        if (modeChanged) {
            ScreenStyleCache.invalidate(this);
            // Live settings are saved only when the launcher reports a session id above 0.
            int recordingSessionId = ServiceLauncher.getRecordingSessionId(this);
            if (recordingSessionId > 0) {
                String map = MapBackground.loadSaved(this).getCode();
                String layers = MapOverlay.keysToString(MapOverlay.loadEnabled(this));
                String colours = ColorPalettes.describeSettings(ColorPalettes.modeOptions(this),
                        ColorPalettes.defaultColour(this), ColorPalettes.gradientOptions(this));
                // The application context is passed because the background task may outlive this
                // activity.
                Context applicationContext = getApplicationContext();
                BackgroundExecutor.execute(new SaveLiveSettingsTask(applicationContext, recordingSessionId, map, layers,
                        colours, (byte) 1));
            }
            // Both broadcasts go out only when the mode group changed, after the new choice is
            // stored.
            broadcastChange("MAP_BACKGROUND_CHANGED");
            broadcastChange("TRACK_STYLE_CHANGED");
            updateMapSettingsLabel();
            Logger2.show(0, settings.group.label.concat(" : its map, layers and colour are now in use"));
        }
        Logger2.info("main screen chosen : " + settings.describe());
        // Chips are rebuilt on every selection, even when the mode group stayed the same.
        refreshScreenChips(settings);
    }

    // Highlights the preset button matching the typed frequency and distance
    public final void updatePresetButtons() {
        // Typed text is compared as whole numbers, so "2" and "10" select the Fine preset while
        // "2.5" selects none.
        Integer frequency = parseNonNegativeInt(frequencyInput.getText().toString());
        Integer distance = parseNonNegativeInt(distanceInput.getText().toString());
        int primary = ThemeColors.getColor(frequencyInput, R.attr.colorPrimary);
        int onPrimary = ThemeColors.getColor(frequencyInput, R.attr.colorOnPrimary);
        for (int i = 0; i < presetButtons.size(); i++) {
            // A button is selected only when both fields parse and both match its pair exactly; if
            // either field is blank, nothing is highlighted.
            boolean selected = frequency != null && distance != null
                    && INTERVAL_PRESETS[i][0] == frequency.intValue()
                    && INTERVAL_PRESETS[i][1] == distance.intValue();
            MaterialButton button = presetButtons.get(i);
            // Unselected buttons get a transparent tint, which leaves only the outline.
            button.setBackgroundTintList(ColorStateList.valueOf(selected ? primary : Color.TRANSPARENT));
            button.setTextColor(selected ? onPrimary : primary);
            button.setSelected(selected);
        }
    }

    // Checks again the chip of the saved cache size
    public final void restoreCacheChipSelection(ChipGroup group, FilterChip customChip) {
        int size = OfflineMapHelper.getCacheSize(this);
        // A custom size wins and returns early, so the fixed-size loop is not reached.
        if (OfflineMapHelper.isCustomSize(size)) {
            group.check(customChip.getId());
            return;
        }
        // Compares against the six fixed sizes; chip id i + 1 matches the ids given in onCreate.
        for (int i = 0; i < 6; i++) {
            if (OfflineMapHelper.cacheSizes[i] == size) {
                group.check(i + 1);
            }
        }
    }

    // Tells whether Android may cut a long recording short
    public final void updateBatteryStatus() {
        // Returns quietly when onCreate has not looked up the views yet.
        if (batteryStateView == null) return;
        PowerManager power = getSystemService(PowerManager.class);
        boolean exempt = false;
        PowerManager powerManager = getSystemService(PowerManager.class);
        if (powerManager != null)
            exempt = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        boolean systemSaver = power != null && power.isPowerSaveMode();
        boolean restricted = false;
        // Background restriction exists since Android 9
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.app.ActivityManager am = getSystemService(android.app.ActivityManager.class);
            // Before Android 9, restricted stays false.
            restricted = am != null && am.isBackgroundRestricted();
        }
        // Power saving only matters when it limits the GPS
        boolean powerSaveHostileGps = false;
        // systemSaver is true only when power is non-null, so power can be used here without a
        // check.
        if (systemSaver && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            powerSaveHostileGps = power.getLocationPowerSaveMode()
                    != android.os.PowerManager.LOCATION_MODE_NO_CHANGE;

        // Ready requires all three: exempt, not restricted, and no power saving that limits
        // location; an exempt app with power saving on but location mode unchanged still counts as
        // ready.
        boolean ok = exempt && !restricted && !powerSaveHostileGps;
        // The restricted case is tested first, so its advice is shown even if the app is also
        // exempt.
        String intro = restricted
                ? "restricted. Android stops the app in the background : choose \"Unrestricted\" with the button below."
                : exempt
                ? "unrestricted. Android leaves the recording alone."
                : "optimised. Android may put the app to sleep with the screen off : choose \"Unrestricted\" with the button below.";
        batteryStateView.setText(ok ? "Ready for a long recording" : "A long recording may be cut short");
        // Green-named and short-named colour resources mark ready and not-ready states.
        batteryStateView.setTextColor(getColor(ok ? R.color.duration_over_5min : R.color.duration_short));
        StringBuilder info = new StringBuilder("Battery use for this app : ").append(intro);
        info.append("\nPower saving mode : ");
        if (systemSaver) {
            info.append(powerSaveHostileGps
                    ? "on, and it limits the GPS when the screen is off. Turn it off before recording."
                    : "on (the GPS is not affected).");
        } else {
            info.append("off.");
        }
        android.os.BatteryManager bm = getSystemService(android.os.BatteryManager.class);
        if (bm != null) {
            int level = bm.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // Levels outside 1 to 100 are skipped, so a property the device cannot report adds no
            // battery line.
            if (level > 0 && level <= 100)
                info.append("\nBattery : ").append(level).append(" %")
                        .append(bm.isCharging() ? ", charging." : ".");
        }
        batteryInfoView.setText(info.toString());
    }

    // Shows the disk space used by the map cache
    public final void updateCacheUsage() {
        // Returns when the cache usage view is absent from the layout.
        TextView usageView = findViewById(R.id.tv_cache_used);
        if (usageView == null) return;
        // Measured off the UI thread
        BackgroundExecutor.execute(new TaskRunnable(this, usageView, (byte) 15));
    }

    // Shows the current screen mode on the map settings button
    public final void updateMapSettingsLabel() {
        ((TextView) findViewById(R.id.btn_default_map_settings))
                .setText("Map settings · " + ScreenConfig.load(this).group.label);
    }

    // Rebuilds the chips of the variants of the selected screen mode
    public final void refreshScreenChips(ScreenConfig selected) {
        ChipGroup variantsGroup = findViewById(R.id.chips_screens);
        // No listener while the chips are rebuilt
        variantsGroup.setOnCheckedStateChangeListener(null);
        // The listener is removed first so that removeAllViews and check do not fire it with the
        // old variants list.
        variantsGroup.removeAllViews();

        ArrayList<ScreenConfig> variants = selected.group.screens();
        for (int i = 0; i < variants.size(); i++) {
            FilterChip chip = new FilterChip(this);
            chip.setChipDrawable(ChipDrawableFactory.create(this, 0, R.style.Widget_Material3_Chip_Filter));
            chip.setText(variants.get(i).name);
            chip.setCheckable(true);
            chip.setId(i + 1);
            variantsGroup.addView(chip);
        }
        // Ids run from 1, so the selected config at list index 0 gets chip id 1.
        variantsGroup.check(variants.indexOf(selected) + 1);

        TextView screenDescriptionView = findViewById(R.id.tv_screen_description);
        // The swipe hint is added only when the mode has more than one variant.
        screenDescriptionView.setText(selected.description
                + (variants.size() > 1
                ? "\nSwipe sideways on the recording screen for the others." : ""));

        // The new listener is given the freshly built variants list, matching the chip ids just
        // assigned.
        variantsGroup.setOnCheckedStateChangeListener(new ChipSelectionListener(this, variants, (byte) 6));
    }

}
