// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public final class CatchingSink implements EmissionSink {
    public final EmissionSink downstream;
    public final ObjectHolder error;

    public CatchingSink(EmissionSink downstream, ObjectHolder error) {
        this.downstream = downstream;
        this.error = error;
    }
}
