// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public class SealableCollection {
    public static final SealableCollection EMPTY = new SealableCollection();
    public boolean sealed;
    public int count;

    public void trim() {
    }
}
