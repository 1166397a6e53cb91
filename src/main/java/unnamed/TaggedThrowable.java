/*
 * Throwable with a message and a kind byte that records no stack trace, because fillInStackTrace
 * returns itself for every kind without capturing frames.
 */
package unnamed;

public final class TaggedThrowable extends Throwable {
    public final byte kind;

    public TaggedThrowable(String message, byte kind) {
        super(message);
        this.kind = kind;
    }

    public final synchronized Throwable fillInStackTrace() {
        switch (this.kind) {
            case 0:
                return this;
            case 1:
                return this;
            default:
                return this;
        }
    }
}
