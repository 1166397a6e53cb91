/*
 * A Runnable that shows message through Logger2.show when run.
 */
package unnamed;

/**
 * Shows a short message (a toast) on the UI thread; post it there.
 */
public final class ErrorMessage implements Runnable {
    public final String message;
    public final byte kind;

    public ErrorMessage(String message, byte kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Logger2.show(0, message);
    }
}
