// Declarations only: stands for crashlytics' settings source.
package unnamed;

public class SettingsSource {
}
