/*
 * Maps an operation code and a session id to one SQL statement on the SqlConnection passed to
 * invoke. It turns the result rows into a list, a single object, a count or nothing. For each
 * call, invoke switches on the code, prepares the statement, binds the session id as its only
 * parameter, steps through the rows and closes the statement in a finally block on every path. The
 * newest-row query lives in loadLatestLocation. Every failure inside invoke is rethrown unchanged
 * through sneakyThrow. The instance holds nothing but its two final fields, and invoke never
 * changes them, so it can be invoked again with another connection.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;

/**
 * Runs one location or session query, chosen by the operation code, for a
 * session id on the given database connection.
 */
public final class LocationQuery implements Function1 {
    /**
     * Bound as the single parameter of every query. It matches LocationEntity.sessionId in most
     * branches but SessionEntity.id in the session lookup. It is passed to bindLong, so it widens
     * to long with no change in value.
     */
    public final int sessionId;
    /**
     * Values 0 to 7 each pick a query in invoke. Any other value, negative bytes included, runs
     * the bookmark query in the default branch.
     */
    public final byte operation;

    /**
     * Stores both values as given, with no checks. Any session id, including zero or a negative
     * one, reaches the SQL unchanged and matches no rows when none carry it.
     */
    public LocationQuery(int sessionId, byte operation) {
        this.sessionId = sessionId;
        this.operation = operation;
    }

    /**
     * The argument must be a SqlConnection, because each branch casts it. Another type fails with
     * ClassCastException, and null fails with NullPointerException on prepare; both are rethrown
     * as they are. The result is null for the delete and an ArrayList for the list queries, empty
     * when nothing matches. The one-row queries give a row object or null, and the count gives a
     * boxed Integer.
     */
    @Override
    public final Object invoke(Object client) {
        // Catching Throwable around the whole switch lets checked exceptions from the statement
        // calls leave invoke, which declares none, without being wrapped.
        try {
            switch (operation) {
                case 0: // delete all locations of the session
                    // A single step executes the DELETE. Its boolean result is not used, because a
                    // delete produces no rows, and the branch returns null however many rows were
                    // removed.
                    StatementWrapper stmt0 = ((SqlConnection) client).prepare("DELETE FROM LocationEntity WHERE sessionId = ?");
                    try {
                        stmt0.bindLong(1, sessionId);
                        stmt0.step();
                        return null;
                    } finally {
                        // close runs after the return value has been computed and also when
                        // binding or stepping throws, so no branch leaves a prepared statement
                        // open. Every branch below repeats this pattern.
                        stmt0.close();
                    }
                case 1: { // samples of the session, oldest first
                    // Columns are read by fixed position, so the read indices 0 to 8 must follow
                    // the order of this SELECT list. Reordering the list without updating the
                    // reads would put values into the wrong fields without any error.
                    StatementWrapper stmt1 = ((SqlConnection) client).prepare("SELECT latitude, longitude, speed, altitude, hasAltitude, mslAltitude, hasMslAltitude, accuracy, timestamp FROM LocationEntity WHERE sessionId = ? ORDER BY timestamp ASC");
                    try {
                        stmt1.bindLong(1, sessionId);
                        // A session with no rows yields an empty list, never null.
                        ArrayList<LocationSample> results = new ArrayList<>();
                        // step returns true while another row is available, so each row is read
                        // once, in ascending timestamp order. Rows with equal timestamps come back
                        // in an order the SQL does not fix.
                        while (stmt1.step()) {
                            LocationSample item = new LocationSample();
                            item.latitude = stmt1.getDouble(0); // latitude
                            item.longitude = stmt1.getDouble(1); // longitude
                            // The double is narrowed to float and keeps about seven significant
                            // digits. For example, 12.345678901 is stored as roughly 12.345679.
                            item.speed = (float) stmt1.getDouble(2); // speed
                            item.altitude = stmt1.getDouble(3); // altitude
                            // The flag is stored as an integer. Any nonzero value, such as 1 or
                            // -1, becomes true, and 0 becomes false.
                            item.hasAltitude = (int) stmt1.getLong(4) != 0; // hasAltitude
                            item.mslAltitude = stmt1.getDouble(5); // mslAltitude
                            item.hasMslAltitude = (int) stmt1.getLong(6) != 0; // hasMslAltitude
                            item.accuracy = (float) stmt1.getDouble(7); // accuracy
                            // The timestamp stays a full long, unlike the fields narrowed to float
                            // or int.
                            item.timestamp = stmt1.getLong(8); // timestamp
                            results.add(item);
                        }
                        return results;
                    } finally {
                        stmt1.close();
                    }
                }
                case 2: { // coordinates and timestamps of the session, oldest first
                    // A lighter read of the same rows and order as the sample query, holding only
                    // coordinates and time at positions 0 to 2.
                    StatementWrapper stmt2 = ((SqlConnection) client).prepare("SELECT latitude, longitude, timestamp FROM LocationEntity WHERE sessionId = ? ORDER BY timestamp ASC");
                    try {
                        stmt2.bindLong(1, sessionId);
                        ArrayList<TrackPoint> results = new ArrayList<>();
                        while (stmt2.step()) {
                            TrackPoint item = new TrackPoint();
                            item.latitude = stmt2.getDouble(0); // latitude
                            item.longitude = stmt2.getDouble(1); // longitude
                            item.timestamp = stmt2.getLong(2); // timestamp
                            results.add(item);
                        }
                        return results;
                    } finally {
                        stmt2.close();
                    }
                }
                case 3: { // all location rows of the session, oldest first
                    StatementWrapper stmt = ((SqlConnection) client).prepare("SELECT * FROM LocationEntity WHERE sessionId = ? ORDER BY timestamp ASC");
                    try {
                        stmt.bindLong(1, sessionId);
                        // Indices are resolved by column name once, before stepping, because
                        // SELECT * leaves each column's position to the table definition. Each
                        // index is then reused for every row, so adding or reordering table
                        // columns does not disturb the reads.
                        int idIndex = FeatureFlags.getColumnIndex(stmt, "id");
                        int sessionIdIndex = FeatureFlags.getColumnIndex(stmt, "sessionId");
                        int latitudeIndex = FeatureFlags.getColumnIndex(stmt, "latitude");
                        int longitudeIndex = FeatureFlags.getColumnIndex(stmt, "longitude");
                        int altitudeIndex = FeatureFlags.getColumnIndex(stmt, "altitude");
                        int hasAltitudeIndex = FeatureFlags.getColumnIndex(stmt, "hasAltitude");
                        int mslAltitudeIndex = FeatureFlags.getColumnIndex(stmt, "mslAltitude");
                        int hasMslAltitudeIndex = FeatureFlags.getColumnIndex(stmt, "hasMslAltitude");
                        int speedIndex = FeatureFlags.getColumnIndex(stmt, "speed");
                        int speedAccuracyIndex = FeatureFlags.getColumnIndex(stmt, "speedAccuracy");
                        int accuracyIndex = FeatureFlags.getColumnIndex(stmt, "accuracy");
                        int verticalAccuracyIndex = FeatureFlags.getColumnIndex(stmt, "verticalAccuracy");
                        int bearingIndex = FeatureFlags.getColumnIndex(stmt, "bearing");
                        int bearingAccuracyIndex = FeatureFlags.getColumnIndex(stmt, "bearingAccuracy");
                        int satellitesUsedIndex = FeatureFlags.getColumnIndex(stmt, "satellitesUsed");
                        int satellitesVisibleIndex = FeatureFlags.getColumnIndex(stmt, "satellitesVisible");
                        int constellationsIndex = FeatureFlags.getColumnIndex(stmt, "constellations");
                        int maxCn0Index = FeatureFlags.getColumnIndex(stmt, "maxCn0");
                        int meanCn0Index = FeatureFlags.getColumnIndex(stmt, "meanCn0");
                        int timestampIndex = FeatureFlags.getColumnIndex(stmt, "timestamp");
                        int bookmarkIndex = FeatureFlags.getColumnIndex(stmt, "bookmark");
                        ArrayList<LocationFix> results = new ArrayList<>();
                        while (stmt.step()) {
                            LocationFix item = new LocationFix();
                            // id and sessionId are read as long and narrowed to int, which keeps
                            // their low 32 bits.
                            item.id = (int) stmt.getLong(idIndex); // id
                            item.sessionId = (int) stmt.getLong(sessionIdIndex); // sessionId
                            item.latitude = stmt.getDouble(latitudeIndex); // latitude
                            item.longitude = stmt.getDouble(longitudeIndex); // longitude
                            item.altitude = stmt.getDouble(altitudeIndex); // altitude
                            item.hasAltitude = (int) stmt.getLong(hasAltitudeIndex) != 0; // hasAltitude
                            item.mslAltitude = stmt.getDouble(mslAltitudeIndex); // mslAltitude
                            item.hasMslAltitude = (int) stmt.getLong(hasMslAltitudeIndex) != 0; // hasMslAltitude
                            item.speed = (float) stmt.getDouble(speedIndex); // speed
                            item.speedAccuracy = (float) stmt.getDouble(speedAccuracyIndex); // speedAccuracy
                            item.accuracy = (float) stmt.getDouble(accuracyIndex); // accuracy
                            item.verticalAccuracy = (float) stmt.getDouble(verticalAccuracyIndex); // verticalAccuracy
                            item.bearing = (float) stmt.getDouble(bearingIndex); // bearing
                            item.bearingAccuracy = (float) stmt.getDouble(bearingAccuracyIndex); // bearingAccuracy
                            item.satellitesUsed = (int) stmt.getLong(satellitesUsedIndex); // satellitesUsed
                            item.satellitesVisible = (int) stmt.getLong(satellitesVisibleIndex); // satellitesVisible
                            // Only the text columns are checked for SQL NULL. Numeric columns are
                            // read directly, with no null check.
                            if (stmt.isNull(constellationsIndex)) {
                                item.constellations = null;
                            } else {
                                item.constellations = stmt.getText(constellationsIndex); // constellations
                            }
                            item.maxCn0 = (float) stmt.getDouble(maxCn0Index); // maxCn0
                            item.meanCn0 = (float) stmt.getDouble(meanCn0Index); // meanCn0
                            item.timestamp = stmt.getLong(timestampIndex); // timestamp
                            // A NULL bookmark becomes null here, while an empty string is kept as
                            // an empty string. Only the bookmark query in the default branch
                            // filters out both.
                            if (stmt.isNull(bookmarkIndex)) {
                                item.bookmark = null;
                            } else {
                                item.bookmark = stmt.getText(bookmarkIndex); // bookmark
                            }
                            results.add(item);
                        }
                        return results;
                    } finally {
                        stmt.close();
                    }
                }
                case 4: { // first location row of the session
                    // Ascending order with LIMIT 1 leaves at most the earliest row, so a single
                    // step is enough. The column lookup and mapping match the full-list branch
                    // field for field.
                    StatementWrapper stmt = ((SqlConnection) client).prepare("SELECT * FROM LocationEntity WHERE sessionId = ? ORDER BY timestamp ASC LIMIT 1");
                    try {
                        stmt.bindLong(1, sessionId);
                        int idIndex = FeatureFlags.getColumnIndex(stmt, "id");
                        int sessionIdIndex = FeatureFlags.getColumnIndex(stmt, "sessionId");
                        int latitudeIndex = FeatureFlags.getColumnIndex(stmt, "latitude");
                        int longitudeIndex = FeatureFlags.getColumnIndex(stmt, "longitude");
                        int altitudeIndex = FeatureFlags.getColumnIndex(stmt, "altitude");
                        int hasAltitudeIndex = FeatureFlags.getColumnIndex(stmt, "hasAltitude");
                        int mslAltitudeIndex = FeatureFlags.getColumnIndex(stmt, "mslAltitude");
                        int hasMslAltitudeIndex = FeatureFlags.getColumnIndex(stmt, "hasMslAltitude");
                        int speedIndex = FeatureFlags.getColumnIndex(stmt, "speed");
                        int speedAccuracyIndex = FeatureFlags.getColumnIndex(stmt, "speedAccuracy");
                        int accuracyIndex = FeatureFlags.getColumnIndex(stmt, "accuracy");
                        int verticalAccuracyIndex = FeatureFlags.getColumnIndex(stmt, "verticalAccuracy");
                        int bearingIndex = FeatureFlags.getColumnIndex(stmt, "bearing");
                        int bearingAccuracyIndex = FeatureFlags.getColumnIndex(stmt, "bearingAccuracy");
                        int satellitesUsedIndex = FeatureFlags.getColumnIndex(stmt, "satellitesUsed");
                        int satellitesVisibleIndex = FeatureFlags.getColumnIndex(stmt, "satellitesVisible");
                        int constellationsIndex = FeatureFlags.getColumnIndex(stmt, "constellations");
                        int maxCn0Index = FeatureFlags.getColumnIndex(stmt, "maxCn0");
                        int meanCn0Index = FeatureFlags.getColumnIndex(stmt, "meanCn0");
                        int timestampIndex = FeatureFlags.getColumnIndex(stmt, "timestamp");
                        int bookmarkIndex = FeatureFlags.getColumnIndex(stmt, "bookmark");
                        // Stays null when the step finds no row, which is what the caller receives
                        // for a session with no locations.
                        LocationFix result = null;
                        if (stmt.step()) {
                            LocationFix item = new LocationFix();
                            item.id = (int) stmt.getLong(idIndex); // id
                            item.sessionId = (int) stmt.getLong(sessionIdIndex); // sessionId
                            item.latitude = stmt.getDouble(latitudeIndex); // latitude
                            item.longitude = stmt.getDouble(longitudeIndex); // longitude
                            item.altitude = stmt.getDouble(altitudeIndex); // altitude
                            item.hasAltitude = (int) stmt.getLong(hasAltitudeIndex) != 0; // hasAltitude
                            item.mslAltitude = stmt.getDouble(mslAltitudeIndex); // mslAltitude
                            item.hasMslAltitude = (int) stmt.getLong(hasMslAltitudeIndex) != 0; // hasMslAltitude
                            item.speed = (float) stmt.getDouble(speedIndex); // speed
                            item.speedAccuracy = (float) stmt.getDouble(speedAccuracyIndex); // speedAccuracy
                            item.accuracy = (float) stmt.getDouble(accuracyIndex); // accuracy
                            item.verticalAccuracy = (float) stmt.getDouble(verticalAccuracyIndex); // verticalAccuracy
                            item.bearing = (float) stmt.getDouble(bearingIndex); // bearing
                            item.bearingAccuracy = (float) stmt.getDouble(bearingAccuracyIndex); // bearingAccuracy
                            item.satellitesUsed = (int) stmt.getLong(satellitesUsedIndex); // satellitesUsed
                            item.satellitesVisible = (int) stmt.getLong(satellitesVisibleIndex); // satellitesVisible
                            if (stmt.isNull(constellationsIndex)) {
                                item.constellations = null;
                            } else {
                                item.constellations = stmt.getText(constellationsIndex); // constellations
                            }
                            item.maxCn0 = (float) stmt.getDouble(maxCn0Index); // maxCn0
                            item.meanCn0 = (float) stmt.getDouble(meanCn0Index); // meanCn0
                            item.timestamp = stmt.getLong(timestampIndex); // timestamp
                            if (stmt.isNull(bookmarkIndex)) {
                                item.bookmark = null;
                            } else {
                                item.bookmark = stmt.getText(bookmarkIndex); // bookmark
                            }
                            result = item;
                        }
                        return result;
                    } finally {
                        stmt.close();
                    }
                }
                case 5: { // session row by id
                    // Here the session id is matched against SessionEntity.id, not a sessionId
                    // column, so this branch reads the session row itself rather than its
                    // locations.
                    StatementWrapper stmt = ((SqlConnection) client).prepare("SELECT * FROM SessionEntity WHERE id = ?");
                    try {
                        stmt.bindLong(1, sessionId);
                        // The same lookup by name as the location branches, applied to the session
                        // table's columns.
                        int idIndex = FeatureFlags.getColumnIndex(stmt, "id");
                        int nameIndex = FeatureFlags.getColumnIndex(stmt, "name");
                        int startTimeIndex = FeatureFlags.getColumnIndex(stmt, "startTime");
                        int endTimeIndex = FeatureFlags.getColumnIndex(stmt, "endTime");
                        int frequencyIndex = FeatureFlags.getColumnIndex(stmt, "frequency");
                        int minDistanceIndex = FeatureFlags.getColumnIndex(stmt, "minDistanceBetweenRecords");
                        int numberOfRecordsIndex = FeatureFlags.getColumnIndex(stmt, "numberOfRecords");
                        int startPlaceIndex = FeatureFlags.getColumnIndex(stmt, "startPlace");
                        int endPlaceIndex = FeatureFlags.getColumnIndex(stmt, "endPlace");
                        int cumulativeDistanceIndex = FeatureFlags.getColumnIndex(stmt, "cumulativeDistance");
                        int directDistanceIndex = FeatureFlags.getColumnIndex(stmt, "directDistance");
                        int maxAltitudeIndex = FeatureFlags.getColumnIndex(stmt, "maxAltitude");
                        int maxSpeedIndex = FeatureFlags.getColumnIndex(stmt, "maxSpeed");
                        int bestAccuracyIndex = FeatureFlags.getColumnIndex(stmt, "bestAccuracy");
                        int worstAccuracyIndex = FeatureFlags.getColumnIndex(stmt, "worstAccuracy");
                        int maxSatellitesUsedIndex = FeatureFlags.getColumnIndex(stmt, "maxSatellitesUsed");
                        int constellationsSeenIndex = FeatureFlags.getColumnIndex(stmt, "constellationsSeen");
                        int trackImagePathIndex = FeatureFlags.getColumnIndex(stmt, "trackImagePath");
                        int mapSourceIndex = FeatureFlags.getColumnIndex(stmt, "mapSource");
                        int poiLayersIndex = FeatureFlags.getColumnIndex(stmt, "poiLayers");
                        int trackStyleIndex = FeatureFlags.getColumnIndex(stmt, "trackStyle");
                        int favoriteIndex = FeatureFlags.getColumnIndex(stmt, "favorite");
                        // Stays null unless a row exists. Only one step is taken, so at most one
                        // row is read.
                        SessionRecord result = null;
                        if (stmt.step()) {
                            SessionRecord record = new SessionRecord();
                            record.id = (int) stmt.getLong(idIndex); // id
                            // Each text column, such as the name, is null-checked before reading.
                            // Times, distances and counts are read without a check.
                            if (stmt.isNull(nameIndex)) {
                                record.name = null;
                            } else {
                                record.name = stmt.getText(nameIndex); // name
                            }
                            record.startTime = stmt.getLong(startTimeIndex); // startTime
                            record.endTime = stmt.getLong(endTimeIndex); // endTime
                            // frequency, minDistanceBetweenRecords and numberOfRecords are read as
                            // long and narrowed to int.
                            record.frequency = (int) stmt.getLong(frequencyIndex); // frequency
                            record.minDistanceBetweenRecords = (int) stmt.getLong(minDistanceIndex); // minDistanceBetweenRecords
                            record.numberOfRecords = (int) stmt.getLong(numberOfRecordsIndex); // numberOfRecords
                            if (stmt.isNull(startPlaceIndex)) {
                                record.startPlace = null;
                            } else {
                                record.startPlace = stmt.getText(startPlaceIndex); // startPlace
                            }
                            if (stmt.isNull(endPlaceIndex)) {
                                record.endPlace = null;
                            } else {
                                record.endPlace = stmt.getText(endPlaceIndex); // endPlace
                            }
                            record.cumulativeDistance = stmt.getDouble(cumulativeDistanceIndex); // cumulativeDistance
                            record.directDistance = stmt.getDouble(directDistanceIndex); // directDistance
                            record.maxAltitude = stmt.getDouble(maxAltitudeIndex); // maxAltitude
                            // maxSpeed and the two accuracy fields are narrowed from double to
                            // float, like the speed fields in the location branches.
                            record.maxSpeed = (float) stmt.getDouble(maxSpeedIndex); // maxSpeed
                            record.bestAccuracy = (float) stmt.getDouble(bestAccuracyIndex); // bestAccuracy
                            record.worstAccuracy = (float) stmt.getDouble(worstAccuracyIndex); // worstAccuracy
                            record.maxSatellitesUsed = (int) stmt.getLong(maxSatellitesUsedIndex); // maxSatellitesUsed
                            if (stmt.isNull(constellationsSeenIndex)) {
                                record.constellationsSeen = null;
                            } else {
                                record.constellationsSeen = stmt.getText(constellationsSeenIndex); // constellationsSeen
                            }
                            if (stmt.isNull(trackImagePathIndex)) {
                                record.trackImagePath = null;
                            } else {
                                record.trackImagePath = stmt.getText(trackImagePathIndex); // trackImagePath
                            }
                            if (stmt.isNull(mapSourceIndex)) {
                                record.mapSource = null;
                            } else {
                                record.mapSource = stmt.getText(mapSourceIndex); // mapSource
                            }
                            if (stmt.isNull(poiLayersIndex)) {
                                record.poiLayers = null;
                            } else {
                                record.poiLayers = stmt.getText(poiLayersIndex); // poiLayers
                            }
                            if (stmt.isNull(trackStyleIndex)) {
                                record.trackStyle = null;
                            } else {
                                record.trackStyle = stmt.getText(trackStyleIndex); // trackStyle
                            }
                            // Any nonzero stored value marks the session as favorite; 0 leaves it
                            // false.
                            record.favorite = (int) stmt.getLong(favoriteIndex) != 0; // favorite
                            result = record;
                        }
                        return result;
                    } finally {
                        stmt.close();
                    }
                }
                case 6: { // number of locations of the session
                    // COUNT(*) returns one row even for a session with no locations, and that row
                    // holds 0. The fallback to 0 when step finds no row therefore gives the same
                    // answer.
                    StatementWrapper stmt6 = ((SqlConnection) client).prepare("SELECT COUNT(*) FROM LocationEntity WHERE sessionId = ?");
                    try {
                        stmt6.bindLong(1, sessionId);
                        // The long count is narrowed to int and boxed, because invoke returns
                        // Object. For example, 250 matching rows give Integer 250.
                        return stmt6.step() ? (int) stmt6.getLong(0) : 0;
                    } finally {
                        stmt6.close();
                    }
                }
                case 7: { // latest location row of the session
                    // Delegates the newest-row query to a helper. Its checked exceptions still
                    // reach the catch below.
                    return loadLatestLocation(client);
                }
                default: { // bookmarked locations of the session, oldest first
                    // The WHERE clause drops rows whose bookmark is NULL or the empty string, so
                    // only labelled points come back, in ascending time. Their columns are read by
                    // position 0 to 2.
                    StatementWrapper stmtd = ((SqlConnection) client).prepare("SELECT latitude, longitude, bookmark FROM LocationEntity WHERE sessionId = ? AND bookmark IS NOT NULL AND bookmark != '' ORDER BY timestamp ASC");
                    try {
                        stmtd.bindLong(1, sessionId);
                        ArrayList<BookmarkPoint> results = new ArrayList<>();
                        while (stmtd.step()) {
                            BookmarkPoint item = new BookmarkPoint();
                            item.latitude = stmtd.getDouble(0); // latitude
                            item.longitude = stmtd.getDouble(1); // longitude
                            if (stmtd.isNull(2)) {
                                item.bookmark = null;
                            } else {
                                item.bookmark = stmtd.getText(2); // bookmark
                            }
                            results.add(item);
                        }
                        return results;
                    } finally {
                        stmtd.close();
                    }
                }
            }
        } catch (Throwable t) {
            // sneakyThrow never returns normally. Writing throw before the call tells the compiler
            // this path ends, so no return is needed after the switch. The same Throwable object,
            // with its type and stack trace, reaches the caller.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the newest row of the session by timestamp, or null when the session has none.
     * Checked exceptions pass through to invoke, which rethrows them unchanged.
     */
    private Object loadLatestLocation(Object client) throws Exception {
        // Uses the same column mapping as the earliest-row branch with the sort direction
        // reversed. The single step therefore lands on the largest timestamp.
        StatementWrapper stmt14 = ((SqlConnection) client).prepare("SELECT * FROM LocationEntity WHERE sessionId = ? ORDER BY timestamp DESC LIMIT 1");
        try {
            stmt14.bindLong(1, sessionId);
            int idIndex = FeatureFlags.getColumnIndex(stmt14, "id");
            int sessionIdIndex = FeatureFlags.getColumnIndex(stmt14, "sessionId");
            int latitudeIndex = FeatureFlags.getColumnIndex(stmt14, "latitude");
            int longitudeIndex = FeatureFlags.getColumnIndex(stmt14, "longitude");
            int altitudeIndex = FeatureFlags.getColumnIndex(stmt14, "altitude");
            int hasAltitudeIndex = FeatureFlags.getColumnIndex(stmt14, "hasAltitude");
            int mslAltitudeIndex = FeatureFlags.getColumnIndex(stmt14, "mslAltitude");
            int hasMslAltitudeIndex = FeatureFlags.getColumnIndex(stmt14, "hasMslAltitude");
            int speedIndex = FeatureFlags.getColumnIndex(stmt14, "speed");
            int speedAccuracyIndex = FeatureFlags.getColumnIndex(stmt14, "speedAccuracy");
            int accuracyIndex = FeatureFlags.getColumnIndex(stmt14, "accuracy");
            int verticalAccuracyIndex = FeatureFlags.getColumnIndex(stmt14, "verticalAccuracy");
            int bearingIndex = FeatureFlags.getColumnIndex(stmt14, "bearing");
            int bearingAccuracyIndex = FeatureFlags.getColumnIndex(stmt14, "bearingAccuracy");
            int satellitesUsedIndex = FeatureFlags.getColumnIndex(stmt14, "satellitesUsed");
            int satellitesVisibleIndex = FeatureFlags.getColumnIndex(stmt14, "satellitesVisible");
            int constellationsIndex = FeatureFlags.getColumnIndex(stmt14, "constellations");
            int maxCn0Index = FeatureFlags.getColumnIndex(stmt14, "maxCn0");
            int meanCn0Index = FeatureFlags.getColumnIndex(stmt14, "meanCn0");
            int timestampIndex = FeatureFlags.getColumnIndex(stmt14, "timestamp");
            int bookmarkIndex = FeatureFlags.getColumnIndex(stmt14, "bookmark");
            // Stays null when the step finds no row.
            LocationFix result = null;
            if (stmt14.step()) {
                LocationFix item = new LocationFix();
                item.id = (int) stmt14.getLong(idIndex); // id
                item.sessionId = (int) stmt14.getLong(sessionIdIndex); // sessionId
                item.latitude = stmt14.getDouble(latitudeIndex); // latitude
                item.longitude = stmt14.getDouble(longitudeIndex); // longitude
                item.altitude = stmt14.getDouble(altitudeIndex); // altitude
                item.hasAltitude = (int) stmt14.getLong(hasAltitudeIndex) != 0; // hasAltitude
                item.mslAltitude = stmt14.getDouble(mslAltitudeIndex); // mslAltitude
                item.hasMslAltitude = (int) stmt14.getLong(hasMslAltitudeIndex) != 0; // hasMslAltitude
                item.speed = (float) stmt14.getDouble(speedIndex); // speed
                item.speedAccuracy = (float) stmt14.getDouble(speedAccuracyIndex); // speedAccuracy
                item.accuracy = (float) stmt14.getDouble(accuracyIndex); // accuracy
                item.verticalAccuracy = (float) stmt14.getDouble(verticalAccuracyIndex); // verticalAccuracy
                item.bearing = (float) stmt14.getDouble(bearingIndex); // bearing
                item.bearingAccuracy = (float) stmt14.getDouble(bearingAccuracyIndex); // bearingAccuracy
                item.satellitesUsed = (int) stmt14.getLong(satellitesUsedIndex); // satellitesUsed
                item.satellitesVisible = (int) stmt14.getLong(satellitesVisibleIndex); // satellitesVisible
                if (stmt14.isNull(constellationsIndex)) {
                    item.constellations = null;
                } else {
                    item.constellations = stmt14.getText(constellationsIndex); // constellations
                }
                item.maxCn0 = (float) stmt14.getDouble(maxCn0Index); // maxCn0
                item.meanCn0 = (float) stmt14.getDouble(meanCn0Index); // meanCn0
                item.timestamp = stmt14.getLong(timestampIndex); // timestamp
                if (stmt14.isNull(bookmarkIndex)) {
                    item.bookmark = null;
                } else {
                    item.bookmark = stmt14.getText(bookmarkIndex); // bookmark
                }
                result = item;
            }
            return result;
        } finally {
            // Closed in finally, so the statement is released whether the step succeeds, finds
            // nothing or throws.
            stmt14.close();
        }
    }

    /**
     * The cast to T is unchecked and erased at runtime, so the Throwable is thrown as it is. At
     * the call site T is inferred as RuntimeException, which lets checked exceptions pass without
     * being declared. The RuntimeException return type is never actually produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
