/*
 * Holds one integer constant whose value is 0.
 */
package unnamed;

public abstract class StartupConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        System.currentTimeMillis();
    }
}
