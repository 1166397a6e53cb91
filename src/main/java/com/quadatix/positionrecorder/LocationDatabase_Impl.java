/*
 * Concrete database class that supplies the change tracker, open helper and migration metadata the
 * base Database needs, and hands out a single SessionStore. The change tracker watches the
 * LocationEntity and SessionEntity tables. locationDao creates the store lazily on first use and
 * returns the same one afterwards.
 */
package com.quadatix.positionrecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.TableChangeTracker;
import unnamed.SessionStore;
import unnamed.LocationOpenHelper;
import unnamed.DatabaseOpenHelper;

public final class LocationDatabase_Impl extends LocationDatabase {
    /**
     * Volatile so a store assigned inside the lock is seen fully built by threads taking the
     * unlocked fast path.
     */
    public volatile SessionStore locationDao;

    @Override
    public final TableChangeTracker createInvalidationTracker() {
        // Only these two tables are tracked, so writes to them are what the tracker can report as
        // changes.
        String[] tableNames = {"LocationEntity", "SessionEntity"};
        // No shadow tables or views exist, so both maps are empty.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewsMap = new HashMap(0);
        return new TableChangeTracker(this, shadowTablesMap, viewsMap, tableNames);
    }

    @Override
    public final DatabaseOpenHelper createOpenHelper() {
        return new LocationOpenHelper(this);
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap migrationsMap) {
        // No automatic migrations are declared; upgrades rely on the manual migrations registered
        // in LocationDatabase.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // SessionStore is listed with an empty list, meaning it requires no type converters.
        map.put(SessionStore.class, Collections.emptyList());
        return map;
    }

    @Override
    public final SessionStore locationDao() {
        SessionStore dao;
        // Fast path without locking once the store exists.
        if (this.locationDao != null) {
            return this.locationDao;
        }

        synchronized (this) {
            // Checked again under the lock because another thread may have created the store after
            // the first check.
            if (this.locationDao == null) {
                this.locationDao = new SessionStore(this);
            }
            dao = this.locationDao;
        }
        return dao;
    }
}
