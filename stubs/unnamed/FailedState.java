// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public class FailedState {
    /** The stored error (datastore's ReadException state, read by StoreUpdateAction). */
    public Throwable error;
}
