// Declarations only: stands for androidx.sqlite FrameworkSQLiteDatabase's reflective method lookups.
package unnamed;

import kotlin.Lazy;

public final class DatabaseReflection {
    public static Lazy threadSessionMethod;
}
