// Stand-in for androidx.sqlite's SQLiteConnection: the connection a database block runs on.
// Database.Connection implements it over android.database.sqlite.
package unnamed;

public interface SqlConnection {
    StatementWrapper prepare(String sql);
}
