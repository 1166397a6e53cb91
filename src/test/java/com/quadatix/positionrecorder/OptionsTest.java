/*
 * Robolectric tests that open OptionsActivity, act on its views (preset grid, text fields, chip
 * groups, check boxes, dialogs and buttons) and then read back the "PositionRecorderPrefs"
 * preferences, the broadcasts sent, the osmdroid configuration and the activities started. Each
 * test builds a fresh activity through open(), which also settles pending work through
 * TestSupport. Before each test, shared paths are reset and the osmdroid cache limits are
 * recorded. After it, background work is drained before those limits are restored and the database
 * is closed, so no late task touches a closed database or a restored setting.
 */
package com.quadatix.positionrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.MapTileIndex;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackgroundExecutor;
import unnamed.ScreenConfig;
import unnamed.ScreenMode;

/** The options screen: every setting read back from the preferences the app reads. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * The Robolectric application; the preferences, files and system services the tests check are
     * all reached through it.
     */
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Recorded before each test so tearDown can put the process-wide osmdroid limits back after a
     * test such as mapCacheSizeUsageAndClear changes them.
     */
    long cacheBytes;
    long trimBytes;

    @Before
    public void forgetSharedPaths() throws Exception {
        TestSupport.forgetSharedPaths();
        cacheBytes = Configuration.getInstance().getTileFileSystemCacheMaxBytes();
        trimBytes = Configuration.getInstance().getTileFileSystemCacheTrimBytes();
    }

    @After
    public void tearDown() throws Exception {
        // Drained first, so no background task writes the configuration or the database after it
        // has been restored or closed.
        BackgroundExecutor.awaitIdle();
        // The osmdroid configuration outlives the test.
        Configuration.getInstance().setTileFileSystemCacheMaxBytes(cacheBytes);
        Configuration.getInstance().setTileFileSystemCacheTrimBytes(trimBytes);
        TestSupport.closeDatabase();
    }

    SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the file name must match the one the activity writes, or
        // every read here sees only defaults.
        return ctx.getSharedPreferences("PositionRecorderPrefs", 0);
    }

    static OptionsActivity open() throws Exception {
        // setup() runs create, start and resume; settle() then lets work queued during creation
        // finish before any view is read.
        OptionsActivity a = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        TestSupport.settle();
        return a;
    }

    List<String> broadcasts() {
        // Every broadcast sent by the application during this test, reduced to its action, so a
        // test can check whether a change was announced.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    static String text(OptionsActivity a, int id) {
        // Casts the view to TextView, so it only suits ids of text views.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void granularityFromFieldsAndPresets() throws Exception {
        OptionsActivity a = open();
        GridLayout presets = a.findViewById(R.id.button_container);
        // The grid holds six presets, each pairing a frequency with a distance.
        assertEquals(6, presets.getChildCount());

        // The preset at index 4 pairs 5 s with 50 m: a click fills both fields, saves both ints,
        // marks itself selected and announces GRANULARITY_CHANGED.
        presets.getChildAt(4).performClick();
        assertEquals("5", a.frequencyInput.getText().toString());
        assertEquals("50", a.distanceInput.getText().toString());
        assertEquals(5, prefs().getInt("frequency", 0));
        assertEquals(50, prefs().getInt("distance", 0));
        assertTrue(presets.getChildAt(4).isSelected());
        assertTrue(broadcasts().contains("GRANULARITY_CHANGED"));

        // Typing saves on each change; 5 s with 7 m matches no preset, so the selection is
        // cleared.
        a.distanceInput.setText("7");
        assertEquals(7, prefs().getInt("distance", 0));
        assertFalse(presets.getChildAt(4).isSelected());
    }

    @Test
    public void granularityRules() throws Exception {
        prefs().edit().putInt("frequency", 5000).putInt("distance", 20).apply();
        OptionsActivity a = open();
        // A frequency saved in milliseconds reads back in seconds.
        assertEquals("5", a.frequencyInput.getText().toString());
        assertEquals("20", a.distanceInput.getText().toString());

        // Each rejected input leaves the stored 5000 untouched: empty, non-numeric, negative, and
        // 99999999999, which is beyond Integer.MAX_VALUE (2147483647).
        for (String bad : new String[]{"", "abc", "-3", "99999999999"}) {
            a.frequencyInput.setText(bad);
            assertEquals(bad, 5000, prefs().getInt("frequency", 0));
        }
        // Rejected input also announces nothing.
        assertFalse(broadcasts().contains("GRANULARITY_CHANGED"));
        // Surrounding spaces are trimmed before parsing, and the value is saved as plain seconds,
        // 2, not as milliseconds.
        a.frequencyInput.setText(" 2 ");
        assertEquals(2, prefs().getInt("frequency", 0));
        a.distanceInput.setText("10");
        // Frequency 2 with distance 10 matches the preset at index 2, which becomes selected
        // without being clicked.
        assertTrue(((GridLayout) a.findViewById(R.id.button_container)).getChildAt(2).isSelected());
    }

    @Test
    public void screenModeAndVariant() throws Exception {
        OptionsActivity a = open();
        RadioGroup modes = a.findViewById(R.id.rg_screen_mode);
        // One radio per ScreenMode, each tagged with its mode.
        assertEquals(ScreenMode.values().length, modes.getChildCount());
        ScreenMode before = ScreenConfig.load(ctx).group;
        RadioButton other = null;
        // Takes the first radio whose tag differs from the current group, so the click is a real
        // change of mode.
        for (int i = 0; i < modes.getChildCount(); i++) {
            if (modes.getChildAt(i).getTag() != before) {
                other = (RadioButton) modes.getChildAt(i);
                break;
            }
        }
        other.performClick();
        TestSupport.settle();
        ScreenMode mode = (ScreenMode) other.getTag();
        assertEquals(mode, ScreenConfig.load(ctx).group);
        // A mode change announces both a new map background and a new track style, since each mode
        // brings its own map, layers and colour.
        assertTrue(broadcasts().contains("MAP_BACKGROUND_CHANGED"));
        assertTrue(broadcasts().contains("TRACK_STYLE_CHANGED"));
        assertEquals("Map settings · " + mode.label, text(a, R.id.btn_default_map_settings));
        assertEquals(mode.label + " : its map, layers and colour are now in use", ShadowToast.getTextOfLatestToast());

        ChipGroup variants = a.findViewById(R.id.chips_screens);
        // One chip per screen of the mode; chip ids are 1-based, so check(2) picks
        // screens().get(1).
        assertEquals(mode.screens().size(), variants.getChildCount());
        if (variants.getChildCount() > 1) {
            variants.check(2);
            assertEquals(mode.screens().get(1), ScreenConfig.load(ctx));
            assertEquals(2, ((ChipGroup) a.findViewById(R.id.chips_screens)).getCheckedChipId());
        }

        // The map settings button opens MapSettingsActivity with scope "default".
        a.findViewById(R.id.btn_default_map_settings).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(MapSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("default", settings.getStringExtra("scope"));
    }

    @Test
    public void unitsAddressesAndKeepScreenOn() throws Exception {
        OptionsActivity a = open();
        String[] units = ctx.getResources().getStringArray(R.array.units_array);
        ChipGroup chips = a.findViewById(R.id.chips_units);
        assertEquals(units.length, chips.getChildCount());
        // Chip ids follow the order of units_array, starting at 1; with nothing saved, the km/h
        // chip is checked.
        assertEquals(List.of(units).indexOf("km/h") + 1, chips.getCheckedChipId());
        chips.check(2);
        assertEquals(units[1], prefs().getString("units", null));
        assertTrue(broadcasts().contains("UNITS_CHANGED"));

        CheckBox addresses = a.findViewById(R.id.cb_addresses);
        CheckBox screenOn = a.findViewById(R.id.cb_keep_screen_on);
        // Defaults with nothing saved: address lookup off, keep-screen-on on.
        assertFalse(addresses.isChecked());
        assertTrue(screenOn.isChecked());
        addresses.performClick();
        screenOn.performClick();
        assertTrue(prefs().getBoolean("resolve_addresses", false));
        assertFalse(prefs().getBoolean("keep_screen_on", true));
    }

    @Test
    public void mapCacheSizeUsageAndClear() throws Exception {
        File tiles = new File(ctx.getFilesDir(), "osmdroid");
        tiles.mkdirs();
        // A 3 KB file under files/osmdroid makes the usage label report a size in KB.
        Files.write(new File(tiles, "tile.bin").toPath(), new byte[3 * 1024]);
        OptionsActivity a = open();
        ChipGroup chips = a.findViewById(R.id.chips_cache_size);
        // Seven chips: six fixed sizes and, last, the custom chip (index 6, id 7).
        assertEquals(7, chips.getChildCount());
        assertTrue(text(a, R.id.tv_cache_used).startsWith("Used : "));
        assertTrue(text(a, R.id.tv_cache_used), text(a, R.id.tv_cache_used).contains("KB"));

        // Chip id 5 stands for 2000 MB; it is saved and applied to osmdroid as 2000 × 1048576
        // bytes.
        chips.check(5);
        TestSupport.settle();
        assertEquals(2000, prefs().getInt("map_cache_mb", 0));
        assertEquals(2000L * 1048576L, Configuration.getInstance().getTileFileSystemCacheMaxBytes());

        SqlTileWriter cache = new SqlTileWriter();
        // One 500-byte tile for zoom 3, x 1, y 2 in osmdroid's SQL tile cache gives one row, so
        // the clear button has something to delete.
        cache.saveFile(TileSourceFactory.MAPNIK, MapTileIndex.getTileIndex(3, 1, 2), new ByteArrayInputStream(new byte[500]), null);
        assertEquals(1, cache.getRowCount(null));
        a.findViewById(R.id.btn_cache_clear).performClick();
        TestSupport.settle();
        assertEquals(0, cache.getRowCount(null));
        assertTrue(text(a, R.id.tv_cache_used).startsWith("Used : "));
    }

    @Test
    public void customCacheSizeRules() throws Exception {
        OptionsActivity a = open();
        ChipGroup chips = a.findViewById(R.id.chips_cache_size);
        TextView custom = (TextView) chips.getChildAt(6);
        // With nothing saved, chip id 3 is checked.
        assertEquals(3, chips.getCheckedChipId());

        // The custom chip opens a dialog whose view is the EditText; 750 is accepted, saved, shown
        // in the chip label, and the custom chip (id 7) stays checked.
        custom.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("750");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(750, prefs().getInt("map_cache_mb", 0));
        assertEquals("Custom : 750 MB", custom.getText().toString());
        assertEquals(7, chips.getCheckedChipId());

        // Zero, empty and non-numeric input are rejected: the stored 750 and the custom selection
        // both remain.
        for (String bad : new String[]{"0", "", "x"}) {
            custom.performClick();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(bad);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.settle();
            assertEquals(bad, 750, prefs().getInt("map_cache_mb", 0));
            assertEquals(7, chips.getCheckedChipId());
        }

        // Picking a fixed size (id 1, 100 MB) resets the custom chip label to plain "Custom".
        chips.check(1);
        assertEquals(100, prefs().getInt("map_cache_mb", 0));
        assertEquals("Custom", custom.getText().toString());
        // Cancelling the custom dialog restores the previous chip rather than leaving the custom
        // chip checked, and saves nothing.
        custom.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        assertEquals(1, chips.getCheckedChipId());
        assertEquals(100, prefs().getInt("map_cache_mb", 0));

        // A new activity reads the saved 100 MB back as chip id 1.
        OptionsActivity again = open();
        assertEquals(1, ((ChipGroup) again.findViewById(R.id.chips_cache_size)).getCheckedChipId());
    }

    @Test
    public void batteryStateAndSettings() throws Exception {
        // The controller is kept so pause and resume can be driven; the battery state is read
        // again on resume.
        ActivityController<OptionsActivity> c = Robolectric.buildActivity(OptionsActivity.class).setup();
        OptionsActivity a = c.get();
        assertEquals("A long recording may be cut short", text(a, R.id.tv_battery_state));
        // Exempting the package from battery optimisation takes effect only on the next resume,
        // hence pause().resume().
        shadowOf(ctx.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(ctx.getPackageName(), true);
        c.pause().resume();
        assertEquals("Ready for a long recording", text(a, R.id.tv_battery_state));
        assertTrue(text(a, R.id.tv_battery_info).contains("unrestricted"));

        // The battery button opens this package's application details settings.
        a.findViewById(R.id.btn_battery_settings).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:" + ctx.getPackageName()), intent.getData());
    }

    @Test
    public void statisticsButtonOpensTheStatistics() throws Exception {
        OptionsActivity a = open();
        a.findViewById(R.id.btn_stats).performClick();
        assertEquals(StatsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInfoShareAndDelete() throws Exception {
        File logs = new File(ctx.getFilesDir(), "log");
        logs.mkdirs();
        // Two daily log files under files/log; the info line counts days and appends a size.
        Files.write(new File(logs, "log-2020-01-01.txt").toPath(), "first day line\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(logs, "log-2020-01-02.txt").toPath(), "second day line\n".getBytes(StandardCharsets.UTF_8));
        OptionsActivity a = open();
        assertTrue(text(a, R.id.tv_log_info), text(a, R.id.tv_log_info).matches("Log files : \\d+ day\\(s\\), .+"));

        // The address is trimmed before it is saved and used as the recipient.
        a.logEmailInput.setText(" dev@example.org ");
        a.findViewById(R.id.btn_share_log).performClick();
        TestSupport.settle();
        assertEquals("dev@example.org", prefs().getString("log_email", null));
        // The started activity is a chooser; the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("dev@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is exposed through the app's FileProvider; its last path segment names
        // the export file in the external Downloads directory.
        assertEquals("com.quadatix.positionrecorder.fileprovider", uri.getAuthority());
        File file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(content.startsWith("=== PositionRecorder log export ==="));
        // The export begins with a header and includes the second file's line, so it gathers more
        // than one day.
        assertTrue(content.contains("second day line"));

        // Delete removes every log file and reports the count in a toast.
        a.findViewById(R.id.btn_delete_log).performClick();
        TestSupport.settle();
        assertFalse(new File(logs, "log-2020-01-01.txt").exists());
        assertFalse(new File(logs, "log-2020-01-02.txt").exists());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("\\d+ log file\\(s\\) deleted"));
    }

    @Test
    public void threeQuickTapsToggleDiagnostics() throws Exception {
        OptionsActivity a = open();
        View card = a.findViewById(R.id.card_diagnostics);
        // The diagnostics card stays hidden until dev mode is on.
        assertEquals(View.GONE, card.getVisibility());
        View secret = a.findViewById(R.id.viewSecretEntry);
        secret.performClick();
        secret.performClick();
        // Two taps are not enough; the third sets dev_mode, shows the card and toasts.
        assertEquals(View.GONE, card.getVisibility());
        secret.performClick();
        TestSupport.settle();
        assertTrue(prefs().getBoolean("dev_mode", false));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Dev mode on", ShadowToast.getTextOfLatestToast());
    }
}
