// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public final class TypeNames {
    public final Class<?> type;

    private TypeNames(Class<?> type) {
        this.type = type;
    }

    public static TypeNames forClass(Class<?> type) {
        return new TypeNames(type);
    }

    public String className() {
        return type.getSimpleName();
    }
}
