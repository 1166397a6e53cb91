// Stand-in for FirebaseCrashlytics (local: nothing is sent anywhere).
package unnamed;

public final class CrashReports {
    public final CrashReportCore core;

    public CrashReports(CrashReportCore core) {
        this.core = core;
    }
}
