/*
 * Message type with a name, active and visible flags and a level; bits in bitField0 record which
 * fields were set. The base class AdapterSource calls dispatch with an operation number to get a
 * default instance, a new instance, a builder, schema info or the shared parser. The static block
 * registers the default instance when the class loads, before dispatch can return it.
 */
package unnamed;

public final class PositionSettings extends AdapterSource {
    private static final PositionSettings DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    /**
     * Presence bits: 1 is name, 2 is active, 4 is visible and 8 is level.
     */
    private int bitField0;
    private boolean active;
    private boolean visible;
    private int level;
    private String name = "";

    static {
        PositionSettings defaultInstance = new PositionSettings();
        DEFAULT_INSTANCE = defaultInstance;
        AdapterSource.registerDefaultInstance(PositionSettings.class, defaultInstance);
    }

    // Message operations selected by the base class
    @Override
    public final Object dispatch(int method) {
        // Operation numbers start at 1, so method 7 gives index 6, the parser. Method 2, and any
        // number outside 1 and 3 to 7, reaches the default branch, where throw null raises
        // NullPointerException.
        int index = method - 1;
        switch (index) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", ""};
                return new RawMessageInfo(PositionSettings.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new PositionSettings();
            case 4:
                return new PositionSettingsBuilder(PositionSettings.DEFAULT_INSTANCE);
            case 5:
                return PositionSettings.DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER means that at most one parser is
                // created, even across threads.
                Parser parser = PositionSettings.PARSER;
                if (parser == null) {
                    synchronized (PositionSettings.class) {
                        parser = PositionSettings.PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(PositionSettings.DEFAULT_INSTANCE);
                            PositionSettings.PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasActive() {
        return (this.bitField0 & 2) != 0;
    }

    public final boolean getActive() {
        return this.active;
    }

    public final boolean hasVisible() {
        return (this.bitField0 & 4) != 0;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final boolean hasLevel() {
        return (this.bitField0 & 8) != 0;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setName(String value) {
        // Throws NullPointerException on null before bitField0 or name changes.
        value.getClass();
        int bits = this.bitField0 | 1;
        this.bitField0 = bits;
        this.name = value;
    }

}
