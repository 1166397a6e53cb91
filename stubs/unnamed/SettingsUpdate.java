// Declarations only: stands for the firebase-sessions settings pair a settings collector receives.
package unnamed;

public class SettingsUpdate {
    public Settings settings;

    public static class Settings {
        public Object payload;
    }
}
