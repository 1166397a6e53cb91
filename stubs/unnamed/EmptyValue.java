// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

public final class EmptyValue extends HermeticOverrides {
    public static final EmptyValue INSTANCE = new EmptyValue();

    @Override
    public boolean isPresent() {
        return false;
    }

    @Override
    public Object get() {
        throw new IllegalStateException("no value");
    }
}
