// Declarations only: stands for datastore's shouldRunMigration suspend function (a kotlin
// Function2 taking the stored data and the continuation).
package unnamed;

public interface MigrationCondition {
    Object invoke(Object data, BaseContinuation continuation);
}
