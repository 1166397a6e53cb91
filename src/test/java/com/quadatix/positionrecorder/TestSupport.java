/*
 * Shared helpers: settle drains the background executor and the main looper, closeDatabase resets
 * the database singleton, and forgetSharedPaths empties FileProvider's static root cache by
 * reflection.
 */
package com.quadatix.positionrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.BackgroundExecutor;

/** What the test classes share: waiting for the app's work, and resetting statics between tests. */
final class TestSupport {

    private TestSupport() {
    }

    /** Runs the background worker and what it posts to the main thread, a few rounds deep. */
    static void settle() throws Exception {
        // Three rounds cover work that hops from background to main and back again; anything
        // chained deeper is not waited for.
        for (int i = 0; i < 3; i++) {
            BackgroundExecutor.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The database singleton outlives a test; the next test opens its own file. */
    static void closeDatabase() {
        if (LocationDatabase.instance != null) {
            LocationDatabase.instance.close();
            // Set to null after closing, so the closed instance is no longer reachable through the
            // field.
            LocationDatabase.instance = null;
        }
    }

    /** FileProvider caches each authority's roots in a static map, while every test gets another files dir. */
    static void forgetSharedPaths() throws Exception {
        // Reads FileProvider's private static sCache by name; it throws NoSuchFieldException if
        // the library has no such field.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
