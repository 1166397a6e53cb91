/*
 * Each new instance replaces the static current, so the static helpers always act on the writer
 * created most recently. Before any writer exists, getDatabase returns null and handleException
 * does nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import org.osmdroid.tileprovider.modules.SqlTileWriter;

/** osmdroid's tile cache database (cache.db), opened through its SqlTileWriter. */
public final class TileDatabase extends SqlTileWriter {
    private static TileDatabase current;

    public TileDatabase(byte kind) {
        super();
        current = this;
    }

    /** The cache database of the last writer made, opened if needed; null when it can't be. */
    public static SQLiteDatabase getDatabase() {
        return current == null ? null : current.getDb();
    }

    public static void handleException(Exception e) {
        // The exception goes to osmdroid's catchException on that writer.
        if (current != null) current.catchException(e);
    }
}
