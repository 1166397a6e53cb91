// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public final class TypefaceCacheHolder {
    public final Object files;

    public TypefaceCacheHolder(Object files) {
        this.files = files;
    }
}
