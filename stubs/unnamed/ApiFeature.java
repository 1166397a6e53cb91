// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public final class ApiFeature {
    public final String name;
    public final int version;
    public final long minVersion;
    public final boolean required;

    public ApiFeature(String name, int version, long minVersion, boolean required) {
        this.name = name;
        this.version = version;
        this.minVersion = minVersion;
        this.required = required;
    }
}
