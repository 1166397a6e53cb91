// Declarations only: stands for flogger's FormatOptions.
package unnamed;

public class FormatFlags {
    public static final FormatFlags DEFAULT = new FormatFlags(0, -1, -1);
    public int flags;
    public int width;
    public int precision;

    /**
     * Arguments are dropped, so the fields stay 0, whereas flogger's FormatOptions stores all
     * three.
     */
    public FormatFlags(int flags, int width, int precision) {
    }

    public boolean isDefault() {
        throw new UnsupportedOperationException();
    }

    public boolean isUpperCase() {
        throw new UnsupportedOperationException();
    }

    public StringBuilder appendTo(StringBuilder builder) {
        throw new UnsupportedOperationException();
    }
}
