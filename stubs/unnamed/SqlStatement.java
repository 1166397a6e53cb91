// Declarations only: stands for androidx.sqlite's SupportSQLiteStatement, implemented by the
// SqliteStatementAdapter, which nothing instantiates.
package unnamed;

public interface SqlStatement {
}
