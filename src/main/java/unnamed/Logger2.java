/*
 * Writes each message at once to logcat and queues its append to the day's log file on a single
 * daemon thread. Callers never wait on disk, and lines keep their order. show also posts a Toast
 * through BackgroundExecutor, but only once the application context has been set.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's logger: each line goes to logcat and is appended, on {@link #executor}, to the day's
 * file in {@code <filesDir>/log}. Toasts (show) are logged too.
 */
public final class Logger2 {
    public static final String TAG = "PositionRecorder";

    /** Application context; set first thing in Application.onCreate. */
    public static volatile Context context;
    /** One ordered worker that writes the log file. */
    public static Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PositionRecorder-log");
        // A daemon thread never keeps the process alive for the sake of pending log writes.
        thread.setDaemon(true);
        return thread;
    });

    private Logger2() {
    }

    /** Name of the log file for the day of the time, e.g. "log-2024-05-01.txt". */
    public static String fileName(long timeMillis) {
        // Builds a new format on each call, so no SimpleDateFormat, which is not thread-safe, is
        // shared between threads. Locale.US keeps the digits ASCII.
        return "log-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis)) + ".txt";
    }

    /** A log file line: time, level letter and message. */
    public static String line(long timeMillis, String level, String message) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis)) + " " + level + " " + message;
    }

    private static void write(int priority, String level, String message) {
        // String.valueOf turns a null message into "null", so logcat always gets text.
        Log.println(priority, TAG, String.valueOf(message));
        long now = System.currentTimeMillis();
        // The file name and the line come from the same clock reading, taken now. A delay on the
        // executor therefore never moves a line into another day's file.
        executor.execute(new LoggerStartTask(fileName(now), line(now, level, message), (byte) 0));
    }

    public static void v(String message) {
        write(Log.VERBOSE, "V", message);
    }

    public static void d(String message) {
        write(Log.DEBUG, "D", message);
    }

    public static void info(String message) {
        write(Log.INFO, "I", message);
    }

    public static void warn(String message) {
        write(Log.WARN, "W", message);
    }

    public static void e(String message) {
        write(Log.ERROR, "E", message);
    }

    /** Logs an analytics-style event (type 0 = screen chosen) with its value. */
    public static void event(byte type, String value) {
        write(Log.INFO, "I", "event " + type + " : " + value);
    }

    /**
     * Logs the text and shows it as a Toast on the main thread; duration 0 = short, 1 = long.
     */
    public static void show(int duration, String text) {
        info("message : " + text);
        // Reads the volatile field once, so the null check and the Toast use the same context.
        final Context appContext = context;
        if (appContext == null) return;
        BackgroundExecutor.post(() -> Toast.makeText(appContext, text, duration).show());
    }
}
