// Stand-in for the compiler's string-concatenation helper: appends an int and a suffix and returns
// the text.
package unnamed;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static String finish(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
