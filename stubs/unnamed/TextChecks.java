// Stand-in for Kotlin's CharSequence.isBlank as the code calls it statically.
package unnamed;

public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isBlank(String text) {
        // Unlike Kotlin's isBlank, null gives true here, and trim() counts control characters as
        // blank but not Unicode spaces.
        return text == null || text.trim().isEmpty();
    }
}
