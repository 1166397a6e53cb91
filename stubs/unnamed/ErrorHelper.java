// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public final class ErrorHelper {
    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
