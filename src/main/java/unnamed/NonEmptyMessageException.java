/*
 * An exception whose message constructor checks that the message is not empty, while the other
 * constructor leaves it unset.
 */
package unnamed;

public final class NonEmptyMessageException extends Exception {
    public NonEmptyMessageException(String message) {
        super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
    }

    public NonEmptyMessageException() {}
}
