/*
 * A character matcher that accepts exactly one char and prints itself as a four-hex-digit escape.
 */
package unnamed;

public final class SingleCharMatcher
extends ExceptionUtils {
    public final char target;

    public SingleCharMatcher(char target) {
        this.target = target;
    }

    @Override
    public final boolean matches(char base) {
        return base == this.target;
    }

    @Override
    public final String toString() {
        char[] prefixChars = new char[6];
        prefixChars[0] = 92;
        prefixChars[1] = 117;
        prefixChars[2] = 0;
        prefixChars[3] = 0;
        prefixChars[4] = 0;
        prefixChars[5] = 0;
        char value = this.target;
        // Fills slots 5 down to 2, starting from the lowest nibble, so 'A' (0x41) gives the digits
        // 0041; the two leading slots stay fixed.
        for (int i = 0; i < 4; ++i) {
            prefixChars[5 - i] = "0123456789ABCDEF".charAt(value & 15);
            value = (char)(value >> 4);
        }
        String stringValue = String.copyValueOf(prefixChars);
        String prefix = "CharMatcher.is('";
        String suffix = "')";
        // A capacity of 18 covers the 16-char prefix and the 2-char suffix around the six escape
        // chars.
        return new StringBuilder(stringValue.length() + 18).append(prefix).append(stringValue).append(suffix).toString();
    }
}
