// Declarations only: stands for the gms measurement local database helper (zzan).
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Every method throws UnsupportedOperationException instead of doing its work.
 */
public class DatabaseHelper {
    public Object service;

    public DatabaseHelper(Config2 runtime) {
    }

    public void init() {
        throw new UnsupportedOperationException();
    }

    public void open() {
        throw new UnsupportedOperationException();
    }

    public void checkThread() {
        throw new UnsupportedOperationException();
    }

    public void checkNotMain() {
        throw new UnsupportedOperationException();
    }

    public boolean isReady() {
        throw new UnsupportedOperationException();
    }

    public SQLiteDatabase getWritableDb() {
        throw new UnsupportedOperationException();
    }
}
