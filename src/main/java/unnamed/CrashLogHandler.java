/*
 * Wraps an existing handler. It formats the throwable's stack trace, logs it and appends it to the
 * log file named for the current time, then passes the same thread and throwable on.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default uncaught-exception handler: writes the crash to the log file at once (on the crashing
 * thread), then hands the exception on to the handler it wraps.
 */
public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashLogHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        try {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            String message = "uncaught exception in " + thread.getName() + " : " + trace;
            Log.e(Logger2.TAG, message);
            long now = System.currentTimeMillis();
            // run() is called directly rather than queued, so the line is written before the
            // previous handler runs.
            new LoggerStartTask(Logger2.fileName(now), Logger2.line(now, "E", message), (byte) 0).run();
        } catch (Throwable ignored) {
            // Logging must never hide the original crash.
        }
        // With no previous handler, nothing further happens here.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
