/*
 * Compares the live database with a reference schema built fresh and rewrites whatever differs.
 * migrate builds the reference in memory, passes each of its tables to migrateTable, and then
 * creates any index the live database lacks. Tables must come first because rebuilding a table
 * drops its old indices. schemaObjects and schemaSql read sqlite_master, and exec runs a single
 * statement, always closing it.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One upgrade step of LocationDatabase (kinds 0 to 4: 4 to 5 ... 8 to 9). The statements of the
 * older schemas are not part of the app, so every step brings the tables to the schema the app's
 * schema code creates (LocationOpenHelper.createAllTables) and keeps every stored row: a missing
 * table is created; a table whose columns differ is rebuilt with the new definition and its rows
 * copied over, a column it did not have taking the value that means "absent"; a missing index is
 * created. A step finding the tables already in that shape changes nothing.
 */
public final class SchemaMigration {
    /** Columns whose "absent" value is -1 (LocationService.toFix, GnssSkyStatus, session stats). */
    private static final Set<String> ABSENT_IS_MINUS_ONE = new HashSet<>(Arrays.asList(
            "speed", "speedAccuracy", "accuracy", "verticalAccuracy", "bearing", "bearingAccuracy",
            "satellitesUsed", "satellitesVisible", "bestAccuracy"));

    public final int startVersion;
    public final int endVersion;
    public final byte kind;

    public SchemaMigration(int startVersion, int endVersion, byte kind) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
        this.kind = kind;
    }

    public void migrate(SqlConnection connection) {
        // The target schema: the app's schema code run on an empty in-memory database.
        SQLiteDatabase reference = SQLiteDatabase.create(null);
        // The reference database is closed in finally even when a step throws, so the in-memory
        // copy never outlives the call.
        try {
            Database.Connection target = new Database.Connection(reference, null);
            new LocationOpenHelper(null).createAllTables(target);
            List<String[]> tables = schemaObjects(target, "table");
            for (String[] table : tables) {
                migrateTable(connection, target, table[0], table[1]);
            }
            // Indices are matched by name only, so an index that exists with a different
            // definition is left unchanged.
            for (String[] index : schemaObjects(target, "index")) {
                if (schemaSql(connection, "index", index[0]) == null) {
                    exec(connection, index[1]);
                }
            }
        } finally {
            reference.close();
        }
    }

    private static void migrateTable(SqlConnection connection, SqlConnection target, String name, String createSql) {
        // A table the live database lacks is created from the reference SQL, and there are no rows
        // to copy.
        if (schemaSql(connection, "table", name) == null) {
            exec(connection, createSql);
            return;
        }
        TableSpec wanted = TableSpec.read(target, name);
        TableSpec found = TableSpec.read(connection, name);
        // Only the columns of the two specs are compared, so a table that differs in some other
        // way is not rebuilt.
        if (wanted.columns.equals(found.columns)) {
            return;
        }
        // Rebuilt under the new definition; the old table's indices go with it and are made again
        // by migrate.
        String old = name + "_old";
        // Renaming first keeps the rows while the new table takes the original name; the rename
        // fails if a table named _old already exists.
        exec(connection, "ALTER TABLE `" + name + "` RENAME TO `" + old + "`");
        exec(connection, createSql);
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        List<ColumnSpec> missing = new ArrayList<>();
        // Columns are listed in the reference table's order. A column that only the old table has
        // is not copied and is lost when _old is dropped.
        for (Object entry : wanted.columns.entrySet()) {
            ColumnSpec column = (ColumnSpec) ((Map.Entry) entry).getValue();
            if (columns.length() > 0) {
                columns.append(',');
                values.append(',');
            }
            columns.append('`').append(column.name).append('`');
            if (found.columns.containsKey(column.name)) {
                values.append('`').append(column.name).append('`');
            } else {
                // Each absent column becomes a ? placeholder, so the n-th ? in the SELECT belongs
                // to the n-th entry of missing, and the bind loop below relies on that.
                values.append('?');
                missing.add(column);
            }
        }
        StatementWrapper copy = connection.prepare("INSERT INTO `" + name + "` (" + columns + ") SELECT " + values + " FROM `" + old + "`");
        try {
            int index = 1;
            for (ColumnSpec column : missing) {
                // Example: a missing nullable column gets NULL, a missing NOT NULL TEXT column
                // gets an empty string, a NOT NULL accuracy gets -1 and a NOT NULL favorite gets
                // 0.
                if (!column.notNull) {
                    copy.bindNull(index++);
                } else if (column.type.toUpperCase().contains("TEXT")) {
                    copy.bindString(index++, "");
                } else {
                    copy.bindLong(index++, ABSENT_IS_MINUS_ONE.contains(column.name) ? -1 : 0);
                }
            }
            // A single step runs the whole INSERT ... SELECT, copying every row at once.
            copy.step();
        } finally {
            SessionQuery.closeStatement(copy);
        }
        // The old table is dropped only after the copy; if the copy throws, both tables remain.
        exec(connection, "DROP TABLE `" + old + "`");
    }

    private static void exec(SqlConnection connection, String sql) {
        StatementWrapper stmt = connection.prepare(sql);
        try {
            stmt.step();
        } finally {
            SessionQuery.closeStatement(stmt);
        }
    }

    /** Name and CREATE statement of each table or index the schema holds. */
    private static List<String[]> schemaObjects(SqlConnection connection, String type) {
        List<String[]> objects = new ArrayList<>();
        // sql IS NOT NULL skips automatic indices, which have no CREATE text, and the name filter
        // skips SQLite's own tables.
        StatementWrapper stmt = connection.prepare("SELECT name, sql FROM sqlite_master WHERE type = ? AND sql IS NOT NULL AND name NOT LIKE 'sqlite_%'");
        try {
            stmt.bindString(1, type);
            while (stmt.step()) {
                objects.add(new String[]{stmt.getText(0), stmt.getText(1)});
            }
        } finally {
            SessionQuery.closeStatement(stmt);
        }
        return objects;
    }

    /**
     * Returns the stored CREATE text, or null when no object of that type and name exists.
     */
    private static String schemaSql(SqlConnection connection, String type, String name) {
        StatementWrapper stmt = connection.prepare("SELECT sql FROM sqlite_master WHERE type = ? AND name = ?");
        try {
            stmt.bindString(1, type);
            stmt.bindString(2, name);
            return stmt.step() ? stmt.getText(0) : null;
        } finally {
            SessionQuery.closeStatement(stmt);
        }
    }
}
