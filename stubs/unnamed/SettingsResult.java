// Declarations only: stands for crashlytics' Settings value class.
package unnamed;

public class SettingsResult {
    /**
     * All six arguments are dropped and there are no fields to hold them, unlike crashlytics'
     * Settings, which keeps each one as a field.
     */
    public SettingsResult(long expiresAt, Object sessionData, Object featureFlags, double uploadRate, double backoffBase, int backoffStep) {
    }
}
