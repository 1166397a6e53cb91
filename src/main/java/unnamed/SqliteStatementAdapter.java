/*
 * Wraps an SQLite statement as a statement program and also keeps its own reference to it.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementAdapter extends StatementProgram implements SqlStatement {
    public final SQLiteStatement statement;

    public SqliteStatementAdapter(SQLiteStatement sqLiteStatement) {
        super(sqLiteStatement);
        this.statement = sqLiteStatement;
    }
}
