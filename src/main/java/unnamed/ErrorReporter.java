/*
 * ResultCallback that logs whether a permission request was granted, plus static helpers that each
 * throw one fixed exception type with no return path.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Throw helpers (each always throws), and the activity-result callbacks of RecordActivity's
 * permission requests: kind 8 for storage, kind 9 for notifications.
 */
public final class ErrorReporter extends ResultCallback {
    public final byte kind;

    public ErrorReporter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        // A null or non-Boolean result counts as refused.
        boolean granted = Boolean.TRUE.equals(result);
        switch (this.kind) {
            case 8:
                Logger2.info("storage permission : " + (granted ? "granted" : "refused"));
                return;
            // Every kind except 8 is logged as the notification permission.
            default:
                Logger2.info("notification permission : " + (granted ? "granted" : "refused"));
                return;
        }
    }

    public static void report(String message) {
        throw new NullPointerException(message);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void raise() {
        throw new ClassCastException();
    }
}
