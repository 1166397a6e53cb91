// Declarations only: stands for datastore's SharedPreferencesMigration migrate function.
package unnamed;

public interface MigrationCleanup {
}
