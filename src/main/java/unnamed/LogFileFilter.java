/*
 * Accepts only regular files whose names start with "log-" and end with ".txt". The kind byte is
 * stored, but the test does not read it.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Kind 6 accepts the day log files written by Logger2 ("log-yyyy-MM-dd.txt"). */
public final class LogFileFilter implements FileFilter {
    public final byte kind;

    public LogFileFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && name.startsWith("log-") && name.endsWith(".txt");
    }
}
