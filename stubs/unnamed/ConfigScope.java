// Declarations only: stands for the firebase-sessions settings scope enum.
package unnamed;

public enum ConfigScope {
    GENERAL
}
