// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public final class ClassTypeRef implements TypeRef {
    public final Class<?> type;

    public ClassTypeRef(Class<?> type) {
        this.type = type;
    }

    public Class<?> toClass() {
        return type;
    }
}
