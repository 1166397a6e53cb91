/*
 * Gives the sort key of a log file: its bare name. The fixed-width yyyy-MM-dd part makes string
 * order match date order.
 */
package unnamed;

import java.io.File;
import java.util.function.Function;

/** Kind 2: the sort key of a day log file, its name (which holds the day, so it sorts by date). */
public final class LogFileKey implements Function<File, String> {
    public final byte kind;

    public LogFileKey(byte kind) {
        this.kind = kind;
    }

    @Override
    public final String apply(File file) {
        return file.getName();
    }
}
