/*
 * Gives the app one shared Room-style database, built lazily from the application context with a
 * chain of schema migrations from version 4 up to 9. locationDao gives access to its session data.
 */
package com.quadatix.positionrecorder;

import android.content.Context;

import unnamed.Database;
import unnamed.TextChecks;
import unnamed.SessionStore;
import unnamed.SchemaMigration;
import unnamed.DatabaseBuilder;

public abstract class LocationDatabase extends Database {
    public static LocationDatabase instance;

    public static final SchemaMigration MIGRATION_4_5 = new SchemaMigration(4, 5, (byte) 0);
    public static final SchemaMigration MIGRATION_5_6 = new SchemaMigration(5, 6, (byte) 1);
    public static final SchemaMigration MIGRATION_6_7 = new SchemaMigration(6, 7, (byte) 2);
    public static final SchemaMigration MIGRATION_7_8 = new SchemaMigration(7, 8, (byte) 3);
    public static final SchemaMigration MIGRATION_8_9 = new SchemaMigration(8, 9, (byte) 4);

    public abstract SessionStore locationDao();

    /**
     * Synchronized so two threads calling first at once cannot each build a database; later calls
     * return the cached instance.
     */
    public static synchronized LocationDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the long-lived singleton does not hold on to the
            // calling activity.
            Context appContext = context.getApplicationContext();
            if (TextChecks.isBlank("location_database")) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
            DatabaseBuilder builder = new DatabaseBuilder(appContext);

            // Each step covers one version, so a database at version 4 upgrades by running all
            // five in order up to 9.
            builder.addMigrations(MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9);

            builder.requireMigration = false;
            // With destructive downgrade allowed, opening a database newer than this schema drops
            // its data instead of failing.
            builder.allowDestructiveMigrationOnDowngrade = true;

            instance = (LocationDatabase) builder.build();
        }
        return instance;
    }
}
