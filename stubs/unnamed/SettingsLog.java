// Declarations only: stands for crashlytics' settings logger.
package unnamed;

public class SettingsLog {
}
