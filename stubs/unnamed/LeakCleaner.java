// Declarations only: stands for androidx.activity's ImmLeaksCleaner cleaner.
package unnamed;

public class LeakCleaner {
    public static final LeakCleaner FAILED_INIT = new LeakCleaner();
}
