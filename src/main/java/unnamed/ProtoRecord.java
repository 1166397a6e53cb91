/*
 * Lite protocol-buffer style message with scalar fields tracked by presence bits and a repeated
 * ProtoEntry list. Each setter sets a bit in bitField0_: 1 name, 2 start, 4 end, 16 duration, 32
 * maximum and 64 minimum, while hasSampleCount tests bit 8. The list is shared until its first
 * change and then copied. dynamicMethod gives the runtime message info, new instances, builders,
 * the default instance and a lazily built parser.
 */
package unnamed;

import java.util.List;

public final class ProtoRecord extends AdapterSource {
    /**
     * Volatile so that the double-checked creation in dynamicMethod hands a fully built parser to
     * other threads.
     */
    private static volatile Parser PARSER;
    private static final ProtoRecord DEFAULT_INSTANCE;
    private int bitField0_;
    private long startTimeMillis_;
    private long endTimeMillis_;
    private long duration_;
    private int sampleCount_;
    private ProtoList sample_;
    private String sessionName_;
    private long maximum_;
    private long minimum_;

    public ProtoRecord() {
        // Starts as the shared empty list; each mutator goes through ensureEntriesMutable before
        // writing to it.
        this.sample_ = EmptyProtoLists.EMPTY;
        this.sessionName_ = "";
    }

    public final int getSampleCount() {
        return this.sampleCount_;
    }

    public final boolean hasSampleCount() {
        return (8 & this.bitField0_) != 0;
    }

    /**
     * Reassigns the shared empty list instead of clearing in place, so a list obtained earlier
     * from getEntriesList is not modified by this call.
     */
    public final void clearEntries() {
        this.sample_ = EmptyProtoLists.EMPTY;
    }

    public final boolean hasMinimum() {
        return (64 & this.bitField0_) != 0;
    }

    public final long getMinimum() {
        return this.minimum_;
    }

    public final void setEntry(int index, ProtoEntry value) {
        ensureEntriesMutable();
        this.sample_.set(index, value);
    }

    public final void addEntry(ProtoEntry value) {
        // getClass() throws NullPointerException for a null argument before the list is touched.
        value.getClass();
        ensureEntriesMutable();
        this.sample_.add(value);
    }

    public final void addAllEntries(Iterable values) {
        ensureEntriesMutable();
        AbstractAdapter.addAll(values, this.sample_);
    }

    public final void removeEntry(int index) {
        ensureEntriesMutable();
        this.sample_.remove(index);
    }

    public final void setName(String value) {
        // A null name is rejected the same way, before the presence bit is set.
        value.getClass();
        this.bitField0_ |= 1;
        this.sessionName_ = value;
    }

    public final void setStartTimeMillis(long value) {
        this.bitField0_ |= 2;
        this.startTimeMillis_ = value;
    }

    public final void setEndTimeMillis(long value) {
        this.bitField0_ |= 4;
        this.endTimeMillis_ = value;
    }

    public final void setDuration(long value) {
        this.bitField0_ |= 16;
        this.duration_ = value;
    }

    public final void setMaximum(long value) {
        this.bitField0_ |= 32;
        this.maximum_ = value;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Dispatches on method - 1: 1 returns byte 1, 3 the message info, 4 a new instance, 5 a
        // builder over the default instance, 6 the default instance and 7 the parser. 2 and any
        // other value throw NullPointerException through throw null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objects = new Object[]{"", "", ProtoEntry.class, "", "", "", "", "", "", ""};
                ProtoRecord defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoRecord();
            case 4:
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The unsynchronized read serves the common case, and the second read under the
                // class lock keeps two threads from each building a parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoRecord.class) {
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

    public final void setMinimum(long value) {
        this.bitField0_ |= 64;
        this.minimum_ = value;
    }

    public final void ensureEntriesMutable() {
        ProtoList tmp = this.sample_;
        // Copies only when the current list is not mutable, so the first write after construction
        // or clearEntries copies and later writes reuse that copy.
        if (!((ProtoListBase) tmp).mutable)
            this.sample_ = ProtoEnums.mutableCopy(tmp);
    }

    /**
     * Returns the live list, so changes made through the mutators show up in it.
     */
    public final List getEntriesList() {
        return this.sample_;
    }

    public final int getEntriesCount() {
        return this.sample_.size();
    }

    public final ProtoEntry getEntries(int index) {
        return (ProtoEntry) this.sample_.get(index);
    }

    public final String getName() {
        return this.sessionName_;
    }

    public final boolean hasStartTimeMillis() {
        return (2 & this.bitField0_) != 0;
    }

    public final long getStartTimeMillis() {
        return this.startTimeMillis_;
    }

    public final boolean hasEndTimeMillis() {
        return (4 & this.bitField0_) != 0;
    }

    public final long getEndTimeMillis() {
        return this.endTimeMillis_;
    }

    public final boolean hasMaximum() {
        return (this.bitField0_ & 32) != 0;
    }

    public final long getMaximum() {
        return this.maximum_;
    }

    static {
        // Registered with AdapterSource when the class loads, so the default instance exists
        // before newBuilder or dynamicMethod use it.
        ProtoRecord defaultInstance = new ProtoRecord();
        DEFAULT_INSTANCE = defaultInstance;
        AdapterSource.register(ProtoRecord.class, defaultInstance);
    }

    public static ProtoRecordBuilder newBuilder() {
        return (ProtoRecordBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
