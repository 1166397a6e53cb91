// Stand-in for Room's RoomDatabase (runtime half), written over android.database.sqlite instead
// of Room: it opens the file through SQLiteOpenHelper at the open delegate's version, creates the
// schema, runs the SchemaMigration steps on upgrade (or recreates the tables where the builder
// allows it), runs DAO blocks (and runInTransaction bodies) on a connection inside or outside a
// transaction, and tells the TableChangeTracker which tracked tables a committed write touched.
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public abstract class Database extends BaseDatabase implements DatabaseHandle {
    private DatabaseBuilder builder;
    private DatabaseOpenHelper delegate;
    private TableChangeTracker tracker;
    private OpenHelper openHelper;
    private volatile boolean ready;
    /** Tracked tables written in the current thread's open transaction, told once it commits. */
    private final ThreadLocal<Set<String>> pendingTables = ThreadLocal.withInitial(HashSet::new);
    private final ThreadLocal<boolean[]> transactionFailed = ThreadLocal.withInitial(() -> new boolean[1]);

    public abstract TableChangeTracker createInvalidationTracker();

    public abstract DatabaseOpenHelper createOpenHelper();

    public abstract List getAutoMigrations(LinkedHashMap migrationsMap);

    public abstract Set getRequiredAutoMigrationSpecs();

    public abstract Map getRequiredTypeConverters();

    /** Called once by DatabaseBuilder.build(). The file itself is opened on first use. */
    public void init(DatabaseBuilder builder) {
        // Only the builder, open delegate and tracker are kept here; Room's init also gathers the
        // auto-migrations and checks the required type converters, which this stub never asks for.
        this.builder = builder;
        this.delegate = createOpenHelper();
        this.tracker = createInvalidationTracker();
        // WAL is switched on for every device here, while Room's automatic journal mode falls back
        // to truncate journaling on low-RAM devices.
        this.openHelper = new OpenHelper(builder.context, builder.name, delegate.getVersion());
        // WAL, as Room's automatic journal mode picks it (the stats count the -wal and -shm files).
        this.openHelper.setWriteAheadLoggingEnabled(true);
    }

    public TableChangeTracker getInvalidationTracker() {
        return tracker;
    }

    /**
     * Runs a DAO block on a connection to the database and returns its result. With inTransaction
     * the block runs in a transaction, committed when it returns normally. The tracker hears of
     * the tracked tables a block wrote once the outermost transaction has committed.
     */
    public Object perform(boolean readOnly, boolean inTransaction, Function1 block) {
        // No main-thread check is made here, unlike Room, which throws when the database is used
        // on the main thread unless the builder allowed main-thread queries.
        SQLiteDatabase db = database();
        Connection connection = new Connection(db, tracker);
        if (!inTransaction) {
            Object result = block.invoke(connection);
            written(db, connection.written);
            return result;
        }
        db.beginTransaction();
        boolean success = false;
        try {
            Object result = block.invoke(connection);
            written(db, connection.written);
            success = true;
            return result;
        } finally {
            endTransaction(db, success);
        }
    }

    /** Runs the body in one transaction, committed when it returns normally. */
    public void runInTransaction(Runnable body) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        boolean success = false;
        try {
            body.run();
            success = true;
        } finally {
            endTransaction(db, success);
        }
    }

    /**
     * The open database. The first call creates or migrates the file; when it changed the schema
     * the database is closed and opened again, so that no pooled connection keeps statements
     * compiled against the old schema.
     */
    private SQLiteDatabase database() {
        if (!ready) {
            synchronized (this) {
                if (!ready) {
                    openHelper.getWritableDatabase();
                    if (openHelper.schemaChanged) {
                        openHelper.schemaChanged = false;
                        openHelper.close();
                    }
                    ready = true;
                }
            }
        }
        return openHelper.getWritableDatabase();
    }

    private void written(SQLiteDatabase db, Set<String> tables) {
        if (db.inTransaction()) {
            pendingTables.get().addAll(tables);
        } else {
            tracker.notifyChanged(tables);
        }
    }

    private void endTransaction(SQLiteDatabase db, boolean success) {
        boolean[] failed = transactionFailed.get();
        if (success) {
            db.setTransactionSuccessful();
        } else {
            failed[0] = true;
        }
        db.endTransaction();
        if (!db.inTransaction()) {
            Set<String> tables = new HashSet<>(pendingTables.get());
            pendingTables.get().clear();
            boolean committed = !failed[0];
            failed[0] = false;
            if (committed) {
                tracker.notifyChanged(tables);
            }
        }
    }

    public boolean isOpen() {
        return openHelper != null && openHelper.opened != null && openHelper.opened.isOpen();
    }

    public synchronized void close() {
        ready = false;
        openHelper.close();
    }

    /** Migration steps from one version to another, or null when the steps do not connect. */
    private List<SchemaMigration> findMigrationPath(int from, int to) {
        List<SchemaMigration> path = new ArrayList<>();
        int current = from;
        boolean upgrade = to > from;
        while (current != to) {
            SchemaMigration best = null;
            for (SchemaMigration step : builder.migrations) {
                if (step.startVersion != current) {
                    continue;
                }
                int end = step.endVersion;
                boolean usable = upgrade ? end > current && end <= to : end < current && end >= to;
                if (usable && (best == null || (upgrade ? end > best.endVersion : end < best.endVersion))) {
                    best = step;
                }
            }
            if (best == null) {
                return null;
            }
            path.add(best);
            current = best.endVersion;
        }
        return path;
    }

    private void migrate(SQLiteDatabase db, int from, int to) {
        Connection connection = new Connection(db, tracker);
        List<SchemaMigration> path = findMigrationPath(from, to);
        if (path != null) {
            delegate.onPreMigrate(connection);
            for (SchemaMigration step : path) {
                step.migrate(connection);
            }
            // No schema check follows the steps here, unlike Room, which validates the migrated
            // schema and throws when it does not match.
            delegate.onPostMigrate(connection);
            return;
        }
        // Only these two builder flags decide here; Room's builder can also name start versions
        // that may be dropped and recreated.
        boolean destructive = (from > to && builder.allowDestructiveMigrationOnDowngrade) || !builder.requireMigration;
        if (!destructive) {
            throw new IllegalStateException("A migration from " + from + " to " + to + " was required but not found.");
        }
        delegate.dropAllTables(connection);
        delegate.createAllTables(connection);
    }

    private final class OpenHelper extends SQLiteOpenHelper {
        SQLiteDatabase opened;
        boolean schemaChanged;

        OpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            schemaChanged = true;
            Connection connection = new Connection(db, tracker);
            delegate.createAllTables(connection);
            delegate.onCreate(connection);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            schemaChanged = true;
            migrate(db, oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            schemaChanged = true;
            migrate(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            opened = db;
            delegate.onOpen(new Connection(db, tracker));
        }
    }

    /** The connection a block receives: prepares statements on the framework database. */
    public static final class Connection implements SqlConnection {
        public final SQLiteDatabase db;
        final TableChangeTracker tracker;
        final Set<String> written = new HashSet<>();

        public Connection(SQLiteDatabase db, TableChangeTracker tracker) {
            this.db = db;
            this.tracker = tracker;
        }

        @Override
        public StatementWrapper prepare(String sql) {
            return new Statement(this, sql);
        }
    }

    /**
     * A prepared statement. Reading statements (SELECT, PRAGMA, WITH, VALUES, EXPLAIN) open a
     * cursor at the first step or column look-up, with the bound values bound by type; any other
     * statement runs once at its first step or execute.
     */
    static final class Statement implements StatementWrapper {
        private final Connection connection;
        private final String sql;
        private final boolean reading;
        private final boolean writing;
        private final ArrayList<Object> values = new ArrayList<>();
        private Cursor cursor;
        private boolean executed;

        Statement(Connection connection, String sql) {
            this.connection = connection;
            this.sql = sql;
            String head = sql.trim();
            int space = 0;
            while (space < head.length() && Character.isLetter(head.charAt(space))) {
                space++;
            }
            String keyword = head.substring(0, space).toUpperCase(Locale.ROOT);
            this.reading = keyword.equals("SELECT") || keyword.equals("PRAGMA") || keyword.equals("WITH")
                    || keyword.equals("VALUES") || keyword.equals("EXPLAIN");
            this.writing = keyword.equals("INSERT") || keyword.equals("UPDATE") || keyword.equals("DELETE")
                    || keyword.equals("REPLACE");
        }

        private void bind(int index, Object value) {
            if (index < 1) {
                throw new IllegalArgumentException("Bind index " + index + " is below 1");
            }
            while (values.size() < index) {
                values.add(null);
            }
            values.set(index - 1, value);
        }

        private void bindAll(SQLiteProgram program) {
            for (int i = 0; i < values.size(); i++) {
                Object value = values.get(i);
                if (value == null) {
                    program.bindNull(i + 1);
                } else if (value instanceof Long) {
                    program.bindLong(i + 1, (Long) value);
                } else if (value instanceof Double) {
                    program.bindDouble(i + 1, (Double) value);
                } else {
                    program.bindString(i + 1, (String) value);
                }
            }
        }

        private Cursor cursor() {
            if (cursor == null) {
                cursor = connection.db.rawQueryWithFactory((db, driver, editTable, query) -> {
                    bindAll(query);
                    return new SQLiteCursor(driver, editTable, query);
                }, sql, null, null);
            }
            return cursor;
        }

        private void run() {
            executed = true;
            SQLiteStatement statement = connection.db.compileStatement(sql);
            try {
                bindAll(statement);
                if (writing) {
                    // Changed tables are taken from the SQL text of a write that touched at least
                    // one row, unlike Room, whose tracker records them through SQLite triggers.
                    if (statement.executeUpdateDelete() > 0 && connection.tracker != null) {
                        connection.written.addAll(connection.tracker.tablesIn(sql));
                    }
                } else {
                    statement.execute();
                }
            } finally {
                statement.close();
            }
        }

        @Override
        public boolean step() {
            if (reading) {
                return cursor().moveToNext();
            }
            if (!executed) {
                run();
            }
            return false;
        }

        @Override
        public void execute() {
            step();
        }

        @Override
        public void reset() {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            executed = false;
        }

        @Override
        public void close() {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        @Override
        public void bindLong(int index, long value) {
            bind(index, value);
        }

        @Override
        public void bindDouble(double value, int index) {
            bind(index, value);
        }

        @Override
        public void bindString(int index, String text) {
            bind(index, text);
        }

        @Override
        public void bindNull(int index) {
            bind(index, null);
        }

        @Override
        public int getColumnCount() {
            return reading ? cursor().getColumnCount() : 0;
        }

        @Override
        public String getColumnName(int index) {
            return cursor().getColumnName(index);
        }

        @Override
        public boolean isNull(int index) {
            return cursor().isNull(index);
        }

        @Override
        public long getLong(int index) {
            return cursor().getLong(index);
        }

        @Override
        public double getDouble(int index) {
            return cursor().getDouble(index);
        }

        @Override
        public String getText(int index) {
            return cursor().getString(index);
        }
    }
}
