// Declarations only: stands for crashlytics' FileStore (its files and report directories).
package unnamed;

import java.util.List;

public class FileStore {
    public Object filesDir;
    public Object reportsDir;
    public Object priorityReportsDir;
    public Object nativeReportsDir;

    public static List safeList(Object[] files) {
        throw new UnsupportedOperationException();
    }
}
