// Declarations only: stands for flogger's parameter (Parameter/FormatChar).
package unnamed;

public enum FormatSpec {
    ;
    public int category;
    public int conversion;
    public String pattern;
}
