package unnamed;

/**
 * Thrown when a string holds an unpaired surrogate at some index.
 */
public final class UnpairedSurrogateException extends IllegalArgumentException {

    public UnpairedSurrogateException(int index, int count) {
        // The message carries both the index and the count.
        super(Strings.concat(index, count, "Unpaired surrogate at index ", " of "));
    }
}
