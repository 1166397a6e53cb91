/*
 * Protocol-buffer-style message holding a timestamp, label, type bytes, source string and a
 * repeated list of items. One default instance is created and registered in the static block, and
 * builders and the parser are derived from it. Each setter sets the field's bit in a presence
 * bitmask, and the item list is replaced with a mutable copy before an append when it is not
 * mutable.
 */
package unnamed;

public final class EventRecord extends AdapterSource {
    private static final EventRecord DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Presence bits: 1 label, 2 type, 4 source, 8 timestamp.
     */
    private int bitField0_;
    private long timestamp_;
    private String label_ = "";
    private ByteChunk type_ = ByteChunk.EMPTY;
    private String source_ = "";
    /**
     * Starts as a shared empty list, which addItem replaces rather than modifying in place.
     */
    private ProtoList items_ = EmptyProtoLists.EMPTY;

    static {
        EventRecord eventRecord = new EventRecord();
        DEFAULT_INSTANCE = eventRecord;
        AdapterSource.registerDefaultInstance(EventRecord.class, eventRecord);
    }

    public static ResultAdapter newBuilder() {
        return (ResultAdapter) DEFAULT_INSTANCE.createBuilder();
    }

    public static EventRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setType(ByteChunk type) {
        // Throws NullPointerException on a null argument before any field or bit changes.
        type.getClass();
        this.bitField0_ |= 2;
        this.type_ = type;
    }

    public final void setSource(String str) {
        str.getClass();
        this.bitField0_ |= 4;
        this.source_ = str;
    }

    public final void setTimestamp(long j) {
        this.bitField0_ |= 8;
        this.timestamp_ = j;
    }

    public final void addItem(EventItem item) {
        ProtoList protoList = this.items_;
        // Copy-on-write: a list that is not mutable, such as the shared empty default, is swapped
        // for a mutable copy before the item is added.
        if (!((ProtoListBase) protoList).isMutable) {
            protoList = ProtoEnums.mutableCopy(protoList);
            this.items_ = protoList;
        }
        protoList.add(item);
    }

    @Override // unnamed.AdapterSource
    public final Object dynamicMethod(int i) {
        // Codes are shifted down by one before matching; any code with no case, including 2,
        // reaches the default, which throws NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Schema built from the default instance, with EventItem given as the element
                // class of the repeated field.
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", EventItem.class});
            case 3:
                return new EventRecord();
            case 4:
                return new ResultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy creation: the volatile read avoids locking once the parser
                // exists, and the recheck under the class lock means only one parser is ever
                // stored.
                MessageParser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (EventRecord.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final String getLabel() {
        return this.label_;
    }

    public final ByteChunk getType() {
        return this.type_;
    }

    public final String getSource() {
        return this.source_;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final ProtoList getItemsList() {
        return this.items_;
    }

    public final int getItemsCount() {
        return this.items_.size();
    }

    public final void setLabel(String str) {
        str.getClass();
        this.bitField0_ |= 1;
        this.label_ = str;
    }
}
