/*
 * Keeps one shared osmdroid map configuration, created on first request and installed as
 * osmdroid's configuration provider. It also holds two pass-throughs that return their argument
 * unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import org.osmdroid.config.Configuration;

/**
 * Static helpers: the map configuration (installed as osmdroid's configuration provider), and two
 * library pass-throughs (coroutine results, drawable tint wrapping).
 */
public final class Wrappers {
    private static MapConfig configuration;

    private Wrappers() {
    }

    /** The app's osmdroid configuration; made and handed to osmdroid on first use. */
    public static synchronized MapConfig getConfiguration() {
        // Synchronized, so two threads asking first at the same time cannot each create and
        // install a configuration.
        if (configuration == null) {
            configuration = new MapConfig();
            // Registered only once, when the configuration is created, so osmdroid's
            // Configuration.getInstance returns this same object afterwards.
            Configuration.setConfigurationProvider(configuration);
        }
        return configuration;
    }

    /** Declarations only: kotlinx-coroutines' state-to-result step (a plain value stays as is). */
    public static Object toResult(Object state) {
        return state;
    }

    /** androidx.core DrawableCompat.wrap: from API 23 on a drawable is its own tint wrapper. */
    public static Drawable wrapForTint(Drawable drawable) {
        return drawable;
    }
}
