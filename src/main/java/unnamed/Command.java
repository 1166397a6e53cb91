/*
 * Holds a kind byte, and its static settings method always throws UnsupportedOperationException.
 */
package unnamed;

public class Command implements CommandBase {
    public final byte kind;

    public Command(byte kind) {
        this.kind = kind;
    }

    public static SettingsResult defaultSettings(Database database) {
        throw new UnsupportedOperationException();
    }
}
