// Declarations only: stands for crashlytics' default settings logger holder.
package unnamed;

public final class SettingsLogs {
    public static SettingsLog DEFAULT;
}
