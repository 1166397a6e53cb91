// Stand-in for Room's InvalidationTracker: observers register for table names, and every write
// that Database commits on one of the tracked tables notifies the observers of those tables.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TableChangeTracker {
    public final Database database;
    public final String[] tableNames;
    public final HashMap shadowTables;
    public final HashMap views;
    private final List<Observer> observers = new ArrayList<>();

    /**
     * No method here reads shadowTables or views, because findTable matches tableNames only; an
     * observer that names a view is rejected, whereas Room's InvalidationTracker maps views to
     * their tables.
     */
    public TableChangeTracker(Database database, HashMap shadowTables, HashMap views, String[] tableNames) {
        this.database = database;
        this.shadowTables = shadowTables;
        this.views = views;
        this.tableNames = tableNames;
    }

    /** Receives the names of the changed tables it registered for. */
    public abstract static class Observer {
        public final String[] tables;

        public Observer(String... tables) {
            this.tables = tables;
        }

        public abstract void onInvalidated(Set<String> tables);
    }

    public void addObserver(Observer observer) {
        for (String table : observer.tables) {
            if (findTable(table) == null) {
                throw new IllegalArgumentException("There is no table with name " + table);
            }
        }
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void removeObserver(Observer observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /** The tracked name of a table, matched without regard to case, or null. */
    public String findTable(String name) {
        for (String table : tableNames) {
            if (table.equalsIgnoreCase(name)) {
                return table;
            }
        }
        return null;
    }

    /** Tracked tables named in a writing statement. */
    public Set<String> tablesIn(String sql) {
        Set<String> found = new HashSet<>();
        String lower = sql.toLowerCase(Locale.ROOT);
        for (String table : tableNames) {
            String name = table.toLowerCase(Locale.ROOT);
            int at = lower.indexOf(name);
            while (at >= 0) {
                int end = at + name.length();
                boolean startOk = at == 0 || !Character.isLetterOrDigit(lower.charAt(at - 1)) && lower.charAt(at - 1) != '_';
                boolean endOk = end == lower.length() || !Character.isLetterOrDigit(lower.charAt(end)) && lower.charAt(end) != '_';
                if (startOk && endOk) {
                    found.add(table);
                    break;
                }
                at = lower.indexOf(name, end);
            }
        }
        return found;
    }

    /** Called by Database after a write on these tables has been committed. */
    public void notifyChanged(Set<String> changed) {
        if (changed.isEmpty()) {
            return;
        }
        List<Observer> current;
        // The list is copied under the lock so an observer can add or remove observers from
        // onInvalidated without disturbing the loop below.
        synchronized (observers) {
            current = new ArrayList<>(observers);
        }
        // Observers run synchronously on the thread that called notifyChanged, unlike Room's
        // InvalidationTracker, which notifies them from its background refresh after the write.
        for (Observer observer : current) {
            Set<String> hit = new HashSet<>();
            for (String table : observer.tables) {
                String tracked = findTable(table);
                if (tracked != null && changed.contains(tracked)) {
                    hit.add(table);
                }
            }
            if (!hit.isEmpty()) {
                observer.onInvalidated(Collections.unmodifiableSet(hit));
            }
        }
    }
}
