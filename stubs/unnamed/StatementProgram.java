// Declarations only: stands for androidx.sqlite's FrameworkSQLiteProgram, the base of the
// SqliteStatementAdapter, which nothing instantiates.
package unnamed;

import android.database.sqlite.SQLiteProgram;

/**
 * Only keeps the program, unlike androidx's FrameworkSQLiteProgram, which also forwards the bind
 * and clear calls to it.
 */
public class StatementProgram {
    public final SQLiteProgram delegate;

    public StatementProgram(SQLiteProgram delegate) {
        this.delegate = delegate;
    }
}
