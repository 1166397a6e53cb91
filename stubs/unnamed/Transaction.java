// Declarations only: stands for the transaction type that the SqliteDatabase
// interface returns; nothing implements or calls it.
package unnamed;

public interface Transaction {
}
