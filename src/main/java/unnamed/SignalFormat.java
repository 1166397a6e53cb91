/*
 * Static helpers with no state that turn frequencies into display text.
 */
package unnamed;

import java.util.Collection;
import java.util.Locale;

/**
 * Text of the GNSS carrier frequencies shown on the statistics screen: one frequency in MHz, and
 * the frequencies of one constellation joined on one line.
 */
public final class SignalFormat {

    private SignalFormat() {
    }

    /** A frequency in MHz with two decimals, trailing zeros dropped: 1575.42 gives "1575.42", 1176.0 gives "1176". */
    public static String formatMhz(float mhz) {
        // Locale.US keeps the decimal mark a dot, which the trimming below relies on.
        String text = String.format(Locale.US, "%.2f", mhz);
        // For finite values "%.2f" always contains a dot. The check leaves texts such as "NaN"
        // alone and keeps zeros in a whole number from being cut.
        if (text.indexOf('.') >= 0) {
            while (text.endsWith("0")) {
                text = text.substring(0, text.length() - 1);
            }
            // Removes the dot that is left when every decimal was zero, so "1176.00" becomes
            // "1176." and then "1176".
            if (text.endsWith(".")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }

    /** The frequencies in the collection's order, comma separated, with the unit once at the end. */
    public static String joinValues(Collection<String> values) {
        // An empty collection gives just " MHz".
        return String.join(", ", values) + " MHz";
    }
}
