// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public final class PhenotypeConfig {
    public static final Object DEFAULTS = new Object();
}
