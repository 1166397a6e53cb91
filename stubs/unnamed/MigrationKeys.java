// Declarations only: stands for datastore's MIGRATE_ALL_KEYS sentinel set.
package unnamed;

import java.util.Set;

public final class MigrationKeys {
    public static final Set<String> ALL = new java.util.LinkedHashSet<>();

    private MigrationKeys() {
    }
}
