// Stand-in for the Crashlytics core's worker lambdas. Kind 5 sets the user id (locally: it is kept
// on the core and logged).
package unnamed;

public final class CrashReportTask implements Runnable {
    public final CrashReportCore core;
    public final String value;
    public final byte kind;

    public CrashReportTask(CrashReportCore core, String value, byte kind) {
        this.core = core;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
            default:
                core.userId = value;
                Logger2.d("crash reports : user " + value);
                return;
        }
    }
}
