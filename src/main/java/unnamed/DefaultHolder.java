/*
 * Creates shared default instances of a lock and a settings provider once, when the class
 * initialises.
 */
package unnamed;

public abstract class DefaultHolder {
    public static final SharedLock defaultLock;
    public static final SettingsProvider defaultSettings;

    static {
        // Both are static finals, so every user gets the same two instances.
        defaultLock = new SharedLock();
        defaultSettings = new SettingsProvider((byte) 3);
    }
}
