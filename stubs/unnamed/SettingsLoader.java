// Declarations only: stands for crashlytics' SettingsController loader.
package unnamed;

import android.content.Context;

public class SettingsLoader {
    /**
     * All four arguments are dropped and nothing is stored, unlike crashlytics'
     * SettingsController, which keeps its collaborators to load and cache settings.
     */
    public SettingsLoader(Context context, SettingsSource source, SettingsLog log, SettingsClock clock) {
    }
}
