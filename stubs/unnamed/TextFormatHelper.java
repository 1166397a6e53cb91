// Declarations only: stands for flogger's SimpleMessageFormatter helpers.
package unnamed;

import java.util.Formattable;
import java.util.Locale;

public final class TextFormatHelper {
    public static Locale LOCALE;

    public static void appendHex(StringBuilder out, long value, boolean upperCase) {
        throw new UnsupportedOperationException();
    }

    public static String describe(Object value) {
        throw new UnsupportedOperationException();
    }

    public static String formatError(Formattable value, String message) {
        throw new UnsupportedOperationException();
    }
}
