/*
 * Message with a screen number and a timestamp, each with a presence bit in bitField0, so a field
 * set to zero differs from one never set. Builders come from newBuilder through the default
 * instance. dispatchMethod answers the same numbered requests as other AdapterSource types and
 * returns a ScreenStateBuilder for request 5.
 */
package unnamed;

public final class ScreenState extends AdapterSource {
    private int bitField0;
    private int screen;
    private long timestamp;
    private static final ScreenState DEFAULT_INSTANCE;
    private static volatile Parser instance;

    static {
        ScreenState defaultInstance = new ScreenState();
        DEFAULT_INSTANCE = defaultInstance;
        AdapterSource.registerDefaultInstance(ScreenState.class, defaultInstance);
    }

    public static ScreenStateBuilder newBuilder() {
        return (ScreenStateBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final boolean hasScreen() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getScreen() {
        return this.screen;
    }

    public final boolean hasTimestamp() {
        return (this.bitField0 & 2) != 0;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setScreen(int i) {
        // Setters raise the field's bit, 1 for screen and 2 for timestamp; nothing in this class
        // clears a bit, so a has check stays true once set.
        this.bitField0 |= 1;
        this.screen = i;
    }

    public final void setTimestamp(long timestamp) {
        this.bitField0 |= 2;
        this.timestamp = timestamp;
    }

    @Override
    public final Object dispatchMethod(int i) {
        // Request 2 and values outside 1 to 7 throw NullPointerException via throw null.
        switch (i - 1) {
            case 0:
        return (byte) 1;
            case 2:
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ScreenState();
            case 4:
                return new ScreenStateBuilder(DEFAULT_INSTANCE);
            case 5:
        return DEFAULT_INSTANCE;
            case 6:
                Parser defaultInstance = instance;
                if (defaultInstance == null) {
                    // The second read under the lock keeps concurrent first calls to a single
                    // parser.
                    synchronized (ScreenState.class) {
                        defaultInstance = instance;
                        if (defaultInstance == null) {
                            defaultInstance = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            instance = defaultInstance;
                        }
                    }
                }
                return defaultInstance;
            default:
                throw null;
        }
    }
}
