/*
 * Names the screen modes. The key is what preferences store and what ScreenConfig.load matches;
 * the label is what is shown and logged.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The groups of recording screens offered in the options; each has its own screens
 * (ScreenConfig.screensOf) and its own map defaults (ScreenStyleCache).
 */
public enum ScreenMode {
    /**
     * GENERAL must stay first, because ScreenConfig.load falls back to values()[0].
     */
    GENERAL("General", "general"),
    AVIATION("Aviation", "aviation"),
    SAILING("Sailing", "sailing");

    public final String label;
    private final String key;

    ScreenMode(String label, String key) {
        this.label = label;
        this.key = key;
    }

    public String key() {
        return key;
    }

    public ArrayList<ScreenConfig> screens() {
        return ScreenConfig.screensOf(this);
    }

    public static ScreenMode current(Context context) {
        return ScreenConfig.load(context).group;
    }
}
