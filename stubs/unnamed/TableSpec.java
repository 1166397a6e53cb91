// Stand-in for Room's TableInfo: a table's columns, foreign keys and indices, as the schema
// expects them or as read from the database with PRAGMA table_info / index_list / index_xinfo.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class TableSpec {
    public final String name;
    public final Map columns;
    public final Set foreignKeys;
    public final Set indices;

    public TableSpec(String name, Map columns, Set foreignKeys, Set indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    public static TableSpec read(SqlConnection connection, String tableName) {
        HashMap<String, ColumnSpec> columns = new HashMap<>();
        StatementWrapper info = connection.prepare("PRAGMA table_info(`" + tableName + "`)");
        try {
            int nameIndex = FeatureFlags.getColumnIndex(info, "name");
            int typeIndex = FeatureFlags.getColumnIndex(info, "type");
            int notNullIndex = FeatureFlags.getColumnIndex(info, "notnull");
            int pkIndex = FeatureFlags.getColumnIndex(info, "pk");
            int defaultIndex = FeatureFlags.getColumnIndex(info, "dflt_value");
            while (info.step()) {
                String column = info.getText(nameIndex);
                columns.put(column, new ColumnSpec(column, info.getText(typeIndex), info.getLong(notNullIndex) != 0,
                        (int) info.getLong(pkIndex), info.isNull(defaultIndex) ? null : info.getText(defaultIndex), 2));
            }
        } finally {
            SessionQuery.closeStatement(info);
        }
        HashSet<IndexSpec> indices = new HashSet<>();
        List<String> names = new ArrayList<>();
        List<Boolean> uniques = new ArrayList<>();
        StatementWrapper list = connection.prepare("PRAGMA index_list(`" + tableName + "`)");
        try {
            int nameIndex = FeatureFlags.getColumnIndex(list, "name");
            int originIndex = FeatureFlags.getColumnIndex(list, "origin");
            int uniqueIndex = FeatureFlags.getColumnIndex(list, "unique");
            while (list.step()) {
                if ("c".equals(list.getText(originIndex))) {
                    names.add(list.getText(nameIndex));
                    uniques.add(list.getLong(uniqueIndex) == 1);
                }
            }
        } finally {
            SessionQuery.closeStatement(list);
        }
        for (int i = 0; i < names.size(); i++) {
            List<String> indexColumns = new ArrayList<>();
            List<String> orders = new ArrayList<>();
            StatementWrapper xinfo = connection.prepare("PRAGMA index_xinfo(`" + names.get(i) + "`)");
            try {
                int nameIndex = FeatureFlags.getColumnIndex(xinfo, "name");
                int descIndex = FeatureFlags.getColumnIndex(xinfo, "desc");
                int keyIndex = FeatureFlags.getColumnIndex(xinfo, "key");
                while (xinfo.step()) {
                    if (xinfo.getLong(keyIndex) != 0) {
                        indexColumns.add(xinfo.getText(nameIndex));
                        orders.add(xinfo.getLong(descIndex) != 0 ? "DESC" : "ASC");
                    }
                }
            } finally {
                SessionQuery.closeStatement(xinfo);
            }
            indices.add(new IndexSpec(names.get(i), uniques.get(i), indexColumns, orders));
        }
        return new TableSpec(tableName, columns, new HashSet(), indices);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TableSpec)) {
            return false;
        }
        TableSpec table = (TableSpec) other;
        // Indices are always compared here, unlike Room's TableInfo, which treats the tables as
        // equal on indices when either side's indices are null.
        return name.equals(table.name) && columns.equals(table.columns) && foreignKeys.equals(table.foreignKeys)
                && indices.equals(table.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + "}";
    }
}
