/*
 * Provides two shared marker objects that callers compare by identity.
 */
package unnamed;

public abstract class SharedSentinels {
    public static final Sentinel primary = new Sentinel();
    public static final Sentinel secondary = new Sentinel();

    public void reset() {
    }
}
