/*
 * Logs every thermal status change reported by the PowerManager as a warning. Each known status is
 * logged by name and any other code by its number.
 */
package unnamed;

import android.os.PowerManager;

/**
 * Logs the thermal status changes while the GPS watchdog runs (registered and removed by
 * LocationService on API 29 and up).
 */
public final class WatchdogListener implements PowerManager.OnThermalStatusChangedListener {

    @Override
    public final void onThermalStatusChanged(int status) {
        String name;
        switch (status) {
            // NONE and LIGHT are logged in lower case, the more serious levels in capitals.
            case PowerManager.THERMAL_STATUS_NONE:
                name = "none";
                break;
            case PowerManager.THERMAL_STATUS_LIGHT:
                name = "light";
                break;
            case PowerManager.THERMAL_STATUS_MODERATE:
                name = "MODERATE";
                break;
            case PowerManager.THERMAL_STATUS_SEVERE:
                name = "SEVERE";
                break;
            case PowerManager.THERMAL_STATUS_CRITICAL:
                name = "CRITICAL";
                break;
            case PowerManager.THERMAL_STATUS_EMERGENCY:
                name = "EMERGENCY";
                break;
            case PowerManager.THERMAL_STATUS_SHUTDOWN:
                name = "SHUTDOWN";
                break;
            // A status code not listed above is logged as its number, so a level added later still
            // shows up.
            default:
                name = String.valueOf(status);
        }
        // Written at warn level for every change, including a drop back to none.
        Logger2.warn("watch : thermal status " + name);
    }
}
