/*
 * Builds the screen list of each mode once, caches it, and persists which screen is chosen.
 * screensOf fills catalogue once per group. load reads the mode key and screen id from
 * preferences, falls back to the first entries, and returns an object from that cache. select
 * writes the pair that load reads. Every lookup goes through the cache, so each screen exists once
 * per process.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadatix.positionrecorder.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One recording screen: its layout, and for instrument screens the rows of instruments. Each
 * screen belongs to a group, a ScreenMode; the screens of a group are the ones a swipe moves
 * between. Instances are shared: load returns the same object for the same choice, so callers may
 * compare them by reference.
 */
public final class ScreenConfig {
    public static final String PREF_MODE = "screen_mode";
    public static final String PREF_SCREEN = "screen_id";
    /**
     * Filled lazily by screensOf under the class lock. Callers receive the cached lists
     * themselves, so a change to one is seen by every caller.
     */
    public static final HashMap<ScreenMode, ArrayList<ScreenConfig>> catalogue = new HashMap<>();

    public final ScreenMode group;
    /**
     * Unique only within its group; load matches it together with the group's key.
     */
    public final int id;
    public final String name;
    public final String description;
    public final int layoutId;
    /**
     * Null for the classic screen, which has its own layout and no instrument rows; describe
     * relies on this.
     */
    public final InstrumentRow[] rows;
    public final boolean showsMap;
    public final boolean hidesSky;

    public ScreenConfig(ScreenMode group, int id, String name, String description, int layoutId, InstrumentRow[] rows, boolean showsMap, boolean hidesSky) {
        this.group = group;
        this.id = id;
        this.name = name;
        this.description = description;
        this.layoutId = layoutId;
        this.rows = rows;
        this.showsMap = showsMap;
        this.hidesSky = hidesSky;
    }

    /**
     * The screens of a group, in swipe order: the classic screen and a general instrument screen,
     * the aviation instruments, or the sailing instruments.
     */
    public static synchronized ArrayList<ScreenConfig> screensOf(ScreenMode group) {
        // The method is synchronized, so the check and the put happen atomically and two threads
        // never build two lists for the same group.
        ArrayList<ScreenConfig> screens = catalogue.get(group);
        if (screens != null) {
            return screens;
        }
        screens = new ArrayList<>();
        // Any group other than AVIATION and SAILING, including GENERAL, gets the general screens.
        if (group == ScreenMode.AVIATION) {
            screens.add(new ScreenConfig(group, 1, "Flight", "Ground speed in knots, feet, track, climb, G load, turn and glide.",
                R.layout.activity_record_instruments, new InstrumentRow[]{
                    new InstrumentRow(2, 17, 18),
                    new InstrumentRow(1, 19, 20),
                    new InstrumentRow(1, 21, 22),
                    new InstrumentRow(1, 23, 24, 25),
                    new InstrumentRow(1, 26, 27),
                    new InstrumentRow(1, 28, 29),
                    new InstrumentRow(1, 15, 16)}, true, false));
        } else if (group == ScreenMode.SAILING) {
            screens.add(new ScreenConfig(group, 1, "Sailing", "Speed over ground in knots, course, compass, heel and trim.",
                R.layout.activity_record_instruments, new InstrumentRow[]{
                    new InstrumentRow(2, 30),
                    new InstrumentRow(1, 31, 32),
                    new InstrumentRow(1, 33, 34),
                    new InstrumentRow(1, 35, 36),
                    new InstrumentRow(1, 37, 38),
                    new InstrumentRow(1, 39, 15),
                    new InstrumentRow(1, 40, 41)}, true, false));
        } else {
            screens.add(new ScreenConfig(group, 1, "Classic", "Speed, altitude, position and distances with the map.",
                R.layout.activity_record, null, true, false));
            screens.add(new ScreenConfig(group, 2, "Instruments", "Speed, averages, altitude, climb, heading and distances in large tiles.",
                R.layout.activity_record_instruments, new InstrumentRow[]{
                    new InstrumentRow(2, 1),
                    new InstrumentRow(1, 2, 3, 4),
                    new InstrumentRow(1, 5, 6),
                    new InstrumentRow(1, 7, 8),
                    new InstrumentRow(1, 9, 14),
                    new InstrumentRow(1, 10, 11),
                    new InstrumentRow(1, 12, 13)}, true, false));
        }
        catalogue.put(group, screens);
        return screens;
    }

    /** The chosen screen; the first screen of the first mode when nothing (or nothing known) was chosen. */
    public static ScreenConfig load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE);
        String modeKey = preferences.getString(PREF_MODE, null);
        // 0 when nothing was saved. No screen has id 0, so the loop below falls through to the
        // first screen.
        int screenId = preferences.getInt(PREF_SCREEN, 0);
        ScreenMode[] modes = ScreenMode.values();
        // A missing or unknown key leaves the first declared mode in place.
        ScreenMode group = modes[0];
        for (ScreenMode mode : modes) {
            // equals is called on the constant's key, so a null modeKey simply matches nothing.
            if (mode.key().equals(modeKey)) {
                group = mode;
                break;
            }
        }
        ArrayList<ScreenConfig> screens = screensOf(group);
        for (ScreenConfig screen : screens) {
            if (screen.id == screenId) {
                return screen;
            }
        }
        // Example: a saved mode sailing with screen 2 finds no id 2 among the sailing screens, so
        // the Sailing screen is returned.
        return screens.get(0);
    }

    /** Remembers the screen that load returns from now on. */
    public static void select(Context context, ScreenConfig screen) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a load right after this sees the new choice.
        context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit()
            .putString(PREF_MODE, screen.group.key())
            .putInt(PREF_SCREEN, screen.id)
            .apply();
    }

    /** For the log, e.g. "Aviation / Flight, 7 rows". */
    public String describe() {
        // Example: the general Classic screen gives "General / Classic, classic".
        return this.group.label + " / " + this.name + (this.rows == null ? ", classic" : ", " + this.rows.length + " rows");
    }
}
