// Stand-in for Room's RoomDatabase.Builder as LocationDatabase uses it: the name and the
// implementation class are fixed (R8 folded them into the builder).
package unnamed;

import android.content.Context;

import com.quadatix.positionrecorder.LocationDatabase_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DatabaseBuilder {
    public final Context context;
    public final String name = "location_database";
    public final List<SchemaMigration> migrations = new ArrayList<>();
    /** false: a version with no migration path is dropped and recreated. */
    public boolean requireMigration = true;
    public boolean allowDestructiveMigrationOnDowngrade;

    public DatabaseBuilder(Context context) {
        this.context = context;
    }

    public DatabaseBuilder addMigrations(SchemaMigration... steps) {
        Collections.addAll(migrations, steps);
        return this;
    }

    public Database build() {
        LocationDatabase_Impl database = new LocationDatabase_Impl();
        database.init(this);
        return database;
    }
}
