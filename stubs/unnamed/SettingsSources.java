// Declarations only: stands for crashlytics' default settings source holder.
package unnamed;

public final class SettingsSources {
    public static SettingsSource DEFAULT;
}
