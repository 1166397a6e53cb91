// Declarations only: stands for a Crashlytics custom-key lambda (TaskRunnable kind 5).
package unnamed;

public final class CustomKeyTask {
    public final CrashReporter reporter;

    public CustomKeyTask(CrashReporter reporter) {
        this.reporter = reporter;
    }
}
