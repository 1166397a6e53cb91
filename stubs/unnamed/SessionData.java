// Stand-in for the crash-report settings' session data (max custom exception events), used only by
// library branches (SessionTaskHandler.kt, MeasurementService). Declarations only.
package unnamed;

public final class SessionData {
    public final int maxCustomExceptionEvents;

    public SessionData(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
