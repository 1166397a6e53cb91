/*
 * Mutable pair of long coordinates with value-based equality, hashing and text form.
 */
package unnamed;

public final class PointL {
 
    public long x;

    public long y;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PointL)) return false;
        PointL other = (PointL) obj;
		return x == other.x && y == other.y;
    }

    @Override
    public final int hashCode() {
        // Example: for (1, 2) this gives 1 * 31 + 2 = 33.
        return Long.hashCode(x) * 31 + Long.hashCode(y);
    }

    @Override
    public final String toString() {
        return "PointL(" + x + ", " + y + ")";
    }
}
