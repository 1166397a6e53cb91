// Declarations only: stands for the state machine continuation of datastore's
// SharedPreferencesMigration.shouldMigrate (PreferenceGate).
package unnamed;

public class MigrationContinuation extends BaseContinuation {
    public Object result;
    public PreferenceGate owner;

    public MigrationContinuation(PreferenceGate owner, BaseContinuation completion) {
    }
}
