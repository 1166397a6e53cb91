/*
 * Combines two unrelated roles in one abstract class. In the layout role, create picks a subclass
 * for orientation 0 or 1, and subclasses answer the abstract measurement and offset queries for a
 * ChildLayoutManager. In the schema role, createAllTables and dropAllTables run fixed DDL through
 * ProfileCodec.execSql. onValidateSchema then compares the declared table shapes with what
 * TableSpec.read finds on the connection. The three fields are typed Object so that each
 * constructor can store a different kind of value in them.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public abstract class OrientationHelper {
    /**
     * Holds the ChildLayoutManager in the layout form and the identity hash String in the schema
     * form, so reading it needs a cast that matches the constructor used.
     */
    public final Object layoutManager;
   /**
    * Holds a size in the layout form and the schema version in the schema form; the layout
    * constructor starts it at Integer.MIN_VALUE rather than 0.
    */
   public int previousSize;
   /**
    * Holds a new Rect in the layout form and the legacy identity hash String in the schema form.
    */
   public final Object tempRect;

   public OrientationHelper(ChildLayoutManager layoutManager) {
      super();
      this.previousSize = Integer.MIN_VALUE;
      this.tempRect = new Rect();
      this.layoutManager = layoutManager;
   }

   // Schema delegate form: the same fields hold the version and the two identity hashes
   public OrientationHelper(int version, String identityHash, String legacyIdentityHash) {
      this.previousSize = version;
      this.layoutManager = identityHash;
      this.tempRect = legacyIdentityHash;
   }

   /**
    * Orientations 0 and 1 map to OrientationHelperImpl with the same value as a byte. Any other
    * value, for example 2, logs "invalid orientation" and returns null, so callers need a null
    * check.
    */
   public static OrientationHelper create(ChildLayoutManager layoutManager, int orientation) {
      switch(orientation) {
      case 0:
         return new OrientationHelperImpl(layoutManager, (byte) 0);
      case 1:
         return new OrientationHelperImpl(layoutManager, (byte) 1);
      default:
         Logger.e("invalid orientation");
         return null;
      }
   }

   /**
    * Every statement uses IF NOT EXISTS or INSERT OR REPLACE. Running this again on an existing
    * database therefore does not fail on existing tables and still leaves a single master row.
    */
   public void createAllTables(SqlConnection db) {
      ProfileCodec.execSql(db, "CREATE TABLE IF NOT EXISTS `LocationEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `hasAltitude` INTEGER NOT NULL, `mslAltitude` REAL NOT NULL, `hasMslAltitude` INTEGER NOT NULL, `speed` REAL NOT NULL, `speedAccuracy` REAL NOT NULL, `accuracy` REAL NOT NULL, `verticalAccuracy` REAL NOT NULL, `bearing` REAL NOT NULL, `bearingAccuracy` REAL NOT NULL, `satellitesUsed` INTEGER NOT NULL, `satellitesVisible` INTEGER NOT NULL, `constellations` TEXT, `maxCn0` REAL NOT NULL, `meanCn0` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `bookmark` TEXT)");
      // Must run after the LocationEntity CREATE because the index refers to that table;
      // onValidateSchema expects exactly this index.
      ProfileCodec.execSql(db, "CREATE INDEX IF NOT EXISTS `index_LocationEntity_sessionId` ON `LocationEntity` (`sessionId`)");
      ProfileCodec.execSql(db, "CREATE TABLE IF NOT EXISTS `SessionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `minDistanceBetweenRecords` INTEGER NOT NULL, `numberOfRecords` INTEGER NOT NULL, `startPlace` TEXT, `endPlace` TEXT, `cumulativeDistance` REAL NOT NULL, `directDistance` REAL NOT NULL, `maxAltitude` REAL NOT NULL, `maxSpeed` REAL NOT NULL, `bestAccuracy` REAL NOT NULL, `worstAccuracy` REAL NOT NULL, `maxSatellitesUsed` INTEGER NOT NULL, `constellationsSeen` TEXT, `trackImagePath` TEXT, `mapSource` TEXT, `poiLayers` TEXT, `trackStyle` TEXT, `favorite` INTEGER NOT NULL)");
      // The master table keeps one row under a fixed key, and each call replaces that row with the
      // fixed hash string below.
      ProfileCodec.execSql(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      ProfileCodec.execSql(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf8ab019c7d85b289ccd50643ca6e00f')");
   }

   /**
    * The layout form leaves these geometry and offset queries to subclasses, such as the
    * OrientationHelperImpl returned by create.
    */
   public abstract int getDecoratedEnd(View view);

   public abstract int getDecoratedMeasurement(View view);

   public abstract int getDecoratedMeasurementInOther(View view);

   public abstract int getDecoratedStart(View view);

   public abstract int getEndAfterPadding();

   public abstract int getEndPadding();

   public abstract int getStartAfterPadding();

   public abstract int getStartPadding();

   public abstract int getTotalSpace();

   public abstract int getTotalSpaceChange();

   public abstract int getEnd();

   public abstract int getTransformedEndWithDecoration(View view);

   public abstract int getTransformedStartWithDecoration(View view);

   public abstract void offsetChildren(int offset);

   /**
    * Drops only the two entity tables and leaves the master table and its row in place, so a later
    * createAllTables replaces that row instead of adding one.
    */
   public void dropAllTables(SqlConnection sqlConnection) {
      ProfileCodec.execSql(sqlConnection, "DROP TABLE IF EXISTS `LocationEntity`");
      ProfileCodec.execSql(sqlConnection, "DROP TABLE IF EXISTS `SessionEntity`");
   }

   /**
    * Does no work on create. By contrast, onOpen and onPreMigrate throw IllegalStateException, so
    * open and pre-migration events must not be routed to this object.
    */
   public void onCreate(SqlConnection sqlConnection) {
   }

   public void onOpen(SqlConnection sqlConnection) {
      throw new IllegalStateException("NOP delegate should never be called");
   }

   public void onPostMigrate(SqlConnection connection) {
   }

   public void onPreMigrate(SqlConnection connection) {
      throw new IllegalStateException("NOP delegate should never be called");
   }

   /**
    * Checks LocationEntity first and returns at the first mismatch, so a broken LocationEntity
    * hides any SessionEntity problem. When both tables match, the result has a null message and
    * true.
    */
   public SchemaValidationResult onValidateSchema(SqlConnection sqlConnection) {
      // Capacity 21 equals the column count of the LocationEntity CREATE statement; the 22 used
      // below matches SessionEntity.
      HashMap locationColumns = new HashMap(21);
      // Only this first entry has 1 as the fourth argument, in line with the single PRIMARY KEY
      // column; every other column has 0.
      locationColumns.put("", new ColumnSpec("", "INTEGER", true, 1, null, 1));
      locationColumns.put("sessionId", new ColumnSpec("sessionId", "INTEGER", true, 0, null, 1));
      // The boolean mirrors NOT NULL in the CREATE statement: it is true for NOT NULL columns and
      // false for nullable TEXT columns such as constellations and bookmark.
      locationColumns.put("latitude", new ColumnSpec("latitude", "REAL", true, 0, null, 1));
      locationColumns.put("longitude", new ColumnSpec("longitude", "REAL", true, 0, null, 1));
      locationColumns.put("altitude", new ColumnSpec("altitude", "REAL", true, 0, null, 1));
      locationColumns.put("hasAltitude", new ColumnSpec("hasAltitude", "INTEGER", true, 0, null, 1));
      locationColumns.put("mslAltitude", new ColumnSpec("mslAltitude", "REAL", true, 0, null, 1));
      locationColumns.put("hasMslAltitude", new ColumnSpec("hasMslAltitude", "INTEGER", true, 0, null, 1));
      locationColumns.put("speed", new ColumnSpec("speed", "REAL", true, 0, null, 1));
      locationColumns.put("speedAccuracy", new ColumnSpec("speedAccuracy", "REAL", true, 0, null, 1));
      locationColumns.put("accuracy", new ColumnSpec("accuracy", "REAL", true, 0, null, 1));
      locationColumns.put("verticalAccuracy", new ColumnSpec("verticalAccuracy", "REAL", true, 0, null, 1));
      locationColumns.put("bearing", new ColumnSpec("bearing", "REAL", true, 0, null, 1));
      locationColumns.put("bearingAccuracy", new ColumnSpec("bearingAccuracy", "REAL", true, 0, null, 1));
      locationColumns.put("satellitesUsed", new ColumnSpec("satellitesUsed", "INTEGER", true, 0, null, 1));
      locationColumns.put("satellitesVisible", new ColumnSpec("satellitesVisible", "INTEGER", true, 0, null, 1));
      locationColumns.put("constellations", new ColumnSpec("constellations", "TEXT", false, 0, null, 1));
      locationColumns.put("maxCn0", new ColumnSpec("maxCn0", "REAL", true, 0, null, 1));
      locationColumns.put("meanCn0", new ColumnSpec("meanCn0", "REAL", true, 0, null, 1));
      locationColumns.put("timestamp", new ColumnSpec("timestamp", "INTEGER", true, 0, null, 1));
      locationColumns.put("bookmark", new ColumnSpec("bookmark", "TEXT", false, 0, null, 1));
      // No foreign keys are declared in the CREATE statement, so an empty set is expected.
      HashSet locationForeignKeys = new HashSet(0);
      HashSet locationIndices = new HashSet(1);
      // Mirrors the CREATE INDEX in createAllTables: a non-unique index on sessionId alone.
      locationIndices.add(new IndexSpec("index_LocationEntity_sessionId", false, Arrays.asList(new String[]{"sessionId"}), Arrays.asList(new String[]{""})));
      TableSpec expectedLocation = new TableSpec("LocationEntity", locationColumns, locationForeignKeys, locationIndices);
      // Reads the table as it exists on the connection and compares it with the declared shape
      // through TableSpec.equals.
      TableSpec foundLocation = TableSpec.read(sqlConnection, "LocationEntity");
      if (!expectedLocation.equals(foundLocation)) {
         // The message embeds both the expected and the found spec, so a mismatch can be diagnosed
         // from the text alone.
         return new SchemaValidationResult("LocationEntity(com.quadatix.positionrecorder.LocationEntity).\n Expected:\n" + expectedLocation + "\n Found:\n" + foundLocation, false);
      } else {
         HashMap sessionColumns = new HashMap(22);
         sessionColumns.put("", new ColumnSpec("", "INTEGER", true, 1, null, 1));
         sessionColumns.put("name", new ColumnSpec("name", "TEXT", false, 0, null, 1));
         sessionColumns.put("startTime", new ColumnSpec("startTime", "INTEGER", true, 0, null, 1));
         sessionColumns.put("endTime", new ColumnSpec("endTime", "INTEGER", true, 0, null, 1));
         sessionColumns.put("frequency", new ColumnSpec("frequency", "INTEGER", true, 0, null, 1));
         sessionColumns.put("minDistanceBetweenRecords", new ColumnSpec("minDistanceBetweenRecords", "INTEGER", true, 0, null, 1));
         sessionColumns.put("numberOfRecords", new ColumnSpec("numberOfRecords", "INTEGER", true, 0, null, 1));
         sessionColumns.put("startPlace", new ColumnSpec("startPlace", "TEXT", false, 0, null, 1));
         sessionColumns.put("endPlace", new ColumnSpec("endPlace", "TEXT", false, 0, null, 1));
         sessionColumns.put("cumulativeDistance", new ColumnSpec("cumulativeDistance", "REAL", true, 0, null, 1));
         sessionColumns.put("directDistance", new ColumnSpec("directDistance", "REAL", true, 0, null, 1));
         sessionColumns.put("maxAltitude", new ColumnSpec("maxAltitude", "REAL", true, 0, null, 1));
         sessionColumns.put("maxSpeed", new ColumnSpec("maxSpeed", "REAL", true, 0, null, 1));
         sessionColumns.put("bestAccuracy", new ColumnSpec("bestAccuracy", "REAL", true, 0, null, 1));
         sessionColumns.put("worstAccuracy", new ColumnSpec("worstAccuracy", "REAL", true, 0, null, 1));
         sessionColumns.put("maxSatellitesUsed", new ColumnSpec("maxSatellitesUsed", "INTEGER", true, 0, null, 1));
         sessionColumns.put("constellationsSeen", new ColumnSpec("constellationsSeen", "TEXT", false, 0, null, 1));
         sessionColumns.put("trackImagePath", new ColumnSpec("trackImagePath", "TEXT", false, 0, null, 1));
         sessionColumns.put("mapSource", new ColumnSpec("mapSource", "TEXT", false, 0, null, 1));
         sessionColumns.put("poiLayers", new ColumnSpec("poiLayers", "TEXT", false, 0, null, 1));
         sessionColumns.put("trackStyle", new ColumnSpec("trackStyle", "TEXT", false, 0, null, 1));
         sessionColumns.put("favorite", new ColumnSpec("favorite", "INTEGER", true, 0, null, 1));
         HashSet sessionForeignKeys = new HashSet(0);
         // createAllTables creates no index on SessionEntity, so an empty index set is expected.
         HashSet sessionIndices = new HashSet(0);
         TableSpec expectedSession = new TableSpec("SessionEntity", sessionColumns, sessionForeignKeys, sessionIndices);
         TableSpec foundSession = TableSpec.read(sqlConnection, "SessionEntity");
         if (!expectedSession.equals(foundSession)) {
            return new SchemaValidationResult("SessionEntity(com.quadatix.positionrecorder.SessionEntity).\n Expected:\n" + expectedSession + "\n Found:\n" + foundSession, false);
         } else {
            // Both tables matched, so the result carries no message and reports success.
            return new SchemaValidationResult(null, true);
         }
      }
   }
}
