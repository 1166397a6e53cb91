/*
 * Lite protocol-buffer style message with three enum-like int fields, each with a presence bit in
 * bitField0_: 1 kind, 2 level and 4 mode. Getters turn the stored values into 1-based numbers with
 * 1 as the fallback, and setters store the reverse mapping. dynamicMethod serves the runtime as
 * ProtoRecord's does, with verifier objects in the message info.
 */
package unnamed;

public final class ProtoStatus extends AdapterSource {
    private static volatile Parser PARSER;
    private static final ProtoStatus DEFAULT_INSTANCE;
    private int bitField0_;
    private int level_;
    private int kind_;
    private int mode_;

    public ProtoStatus() {
    }

    public static ProtoStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getLevel() {
        int number;
        number = ProtoEnums.toNumber(this.level_);
        // A stored value that ProtoEnums.toNumber maps to 0 is reported as 1.
        return number == 0 ? 1 : number;
    }

    public final void setLevel(int value) {
        int number = ProtoEnums.fromNumber(value);
        this.level_ = number;
        this.bitField0_ |= 2;
    }

    public final int getKind() {
        int kind;
        kind = this.kind_;
        if (kind == 0) {
            return 1;
        } else {
            // Stored values 0 to 4 map to 1 to 5 and anything else falls back to 1: setKind(3)
            // stores 2, which reads back as 3, while setKind(9) stores 8, which reads back as 1.
            switch (kind) {
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                    return 5;
                default:
                    return 1;
            }
        }
    }

    public final int getMode() {
        int mode;
        mode = this.mode_;
        // Stored values 0 to 5 map to 1 to 6 and unknown values fall back to 1, so only setMode
        // values 1 to 6 round-trip.
        switch (mode) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            default:
                return 1;
        }
    }

    public final void setKind(int value) {
        // Stores value - 1 with no range check, so setKind(1) stores 0.
        int kind = value - 1;
        this.kind_ = kind;
        this.bitField0_ |= 1;
    }

    public final void setMode(int value) {
        int mode = value - 1;
        this.mode_ = mode;
        this.bitField0_ |= 4;
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                // The three verifier objects sit in the table in the order kind, mode, level.
                Object[] objects = new Object[]{"", "", ProtoFieldNames.kindVerifier, "", ProtoFieldNames.modeVerifier, "", ProtoFieldNames.levelVerifier};
                ProtoStatus defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoStatus();
            case 4:
                return new ProtoStatusBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // A single parser per class is built on the first request, using the same
                // double-checked locking on the volatile PARSER.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoStatus.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }

    static {
        ProtoStatus defaultInstance = new ProtoStatus();
        DEFAULT_INSTANCE = defaultInstance;
        AdapterSource.register(ProtoStatus.class, defaultInstance);
    }

    public static ProtoStatusBuilder newBuilder() {
        return (ProtoStatusBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
