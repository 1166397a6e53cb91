/*
 * Caches one boolean preference. getValue reads SharedPreferences on its first call only. setValue
 * writes the new value through with apply and updates the cache. Both methods fetch the
 * preferences from the holder on each call.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * A boolean value stored under {@link #key} in {@link PreferenceStore}'s
 * {@link SharedPreferences}, read once and then cached.
 */
public final class BooleanPref {
    public final PreferenceStore prefsHolder;
    public final String key;
    public final boolean defaultValue;

    public boolean cachedValue;
    public boolean loaded;

    public BooleanPref(PreferenceStore prefsHolder, String key, boolean defaultValue) {
        this.prefsHolder = prefsHolder;
        ArgumentChecks.checkString(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        if (!loaded) {
            // loaded is set before the read. The stored default is returned when the key is
            // absent.
            loaded = true;
            cachedValue = prefsHolder.getPreferences().getBoolean(key, defaultValue);
        }
        return cachedValue;
    }

    public final void setValue(boolean newValue) {
        SharedPreferences.Editor editor = prefsHolder.getPreferences().edit();
        editor.putBoolean(key, newValue);
        // apply queues the disk write asynchronously, so the cache is updated right away. setValue
        // leaves loaded unchanged.
        editor.apply();
        cachedValue = newValue;
    }
}
