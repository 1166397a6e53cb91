// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public class FinishingState {
    public boolean cancelling;

    public boolean isCancelling() {
        return cancelling;
    }
}
