/*
 * Value type that holds a non-null encoding name, with equality, hashing and text all based on
 * that one string.
 */
package unnamed;

public final class EncodingName {
    public final String name;

    public EncodingName(String name) {
        // A null name is reported and construction is abandoned, so a built instance always has a
        // non-null name.
        if (name == null) {
            ErrorReporter.report("name is null");
            throw null;
        }
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EncodingName)) {
            return false;
        }
        return this.name.equals(((EncodingName) o).name);
    }

    @Override
    public final int hashCode() {
        // The hash depends only on the name, so instances with equal names hash alike, as equals
        // requires.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return ConstantsUtil.appendTwo(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
