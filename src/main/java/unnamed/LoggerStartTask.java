/*
 * Runs on the logger's single executor, so directory housekeeping and appends never overlap. Kind
 * 1 creates the log directory and, when more than KEEP_FILES day files exist, deletes all but the
 * newest. Any other kind appends one line. Both kinds do nothing while Logger2.context is null.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Log file work, run on Logger2.executor. Kind 1 prepares {@code <filesDir>/log} at start (creates
 * it and deletes the oldest day files beyond {@link #KEEP_FILES}); kind 0 appends one line to a
 * day file.
 */
public final class LoggerStartTask implements Runnable {
    /** Number of day files kept. */
    public static final int KEEP_FILES = 7;

    public final byte kind;
    public final String fileName;
    public final String line;

    public LoggerStartTask(byte kind) {
        this(null, null, kind);
    }

    public LoggerStartTask(String fileName, String line, byte kind) {
        this.kind = kind;
        this.fileName = fileName;
        this.line = line;
    }

    public static File logDir(Context context) {
        return new File(context.getFilesDir(), "log");
    }

    @Override
    public final void run() {
        Context context = Logger2.context;
        // Lines queued before the context is set are dropped.
        if (context == null) return;
        File dir = logDir(context);
        switch (this.kind) {
            case 1: {
                dir.mkdirs();
                File[] files = dir.listFiles(new LogFileFilter((byte) 6));
                // listFiles returns null when the directory cannot be listed. With 7 files or
                // fewer, nothing is deleted.
                if (files == null || files.length <= KEEP_FILES) return;
                // Name order is date order, and reversing it puts the newest first. For example,
                // with 10 files, indices 7 to 9, the three oldest, are deleted.
                Arrays.sort(files, Comparator.comparing(new LogFileKey((byte) 2)).reversed());
                for (int i = KEEP_FILES; i < files.length; i++) {
                    files[i].delete();
                }
                return;
            }
            default: {
                // Creates the directory if the kind-1 task has not run yet. The line is dropped
                // without a message if the directory cannot be made.
                if (!dir.isDirectory() && !dir.mkdirs()) return;
                // Opens the file in append mode, so each task adds one line to the day file and
                // closes the writer right away.
                try (Writer writer = new FileWriter(new File(dir, this.fileName), true)) {
                    writer.write(this.line);
                    writer.write('\n');
                } catch (IOException e) {
                    Log.w(Logger2.TAG, "log file not written : " + e);
                }
                return;
            }
        }
    }
}
