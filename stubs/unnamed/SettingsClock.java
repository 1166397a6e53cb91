// Declarations only: stands for crashlytics' CurrentTimeProvider.
package unnamed;

public class SettingsClock {
    public static final SettingsClock INSTANCE = new SettingsClock();
}
