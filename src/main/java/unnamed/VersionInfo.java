/*
 * Holds a single CURRENT version, compared, ordered and hashed only by its integer code; toString
 * returns a fixed text that is not derived from code.
 */
package unnamed;

public final class VersionInfo implements Comparable
{
    public static final VersionInfo CURRENT;
    public final int code;
    
    static {
        CURRENT = new VersionInfo();
    }
    
    public int compareTo(final Object o) {
        // Every instance is built with the same code, so any two instances compare as 0 and are
        // equal.
        return this.code - ((VersionInfo)o).code;
    }
    
    public VersionInfo() {
        this.code = 131594;
    }

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        VersionInfo other = null;
        if (o instanceof VersionInfo) {
            other = (VersionInfo)o;
        }
        return other != null && this.code == other.code;
    }
    
    public int hashCode() {
        return this.code;
    }
    
    public String toString() {
        return "2.2.10";
    }
}
