// Declarations only: stands for androidx.sqlite's SupportSQLiteStatement, implemented by the
// first-commit SqliteStatementAdapter, which nothing instantiates.
package unnamed;

public interface SqlStatement {
}
