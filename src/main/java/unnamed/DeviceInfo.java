/*
 * Builds a one-line description from the Build fields: maker, model, Android release and API
 * level, followed by a fixed app version.
 */
package unnamed;

import android.os.Build;

/** One-line description of the device, the OS and the app version, for the start log line. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String summary() {
        return Build.MANUFACTURER + " " + Build.MODEL + " - Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ") - 23.0 (23)";
    }
}
