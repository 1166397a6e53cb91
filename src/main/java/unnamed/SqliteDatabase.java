/*
 * Closeable database handle giving its name, its current transaction and a write-ahead logging
 * switch.
 */
package unnamed;

import java.io.Closeable;

public interface SqliteDatabase extends Closeable {
    String getDatabaseName();

    Transaction getTransaction();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
