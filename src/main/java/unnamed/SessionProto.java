/*
 * Message type holding a label string and a list of ProtoItem entries. One shared default instance
 * is registered with AdapterSource when the class loads. Its q method answers numbered requests
 * about the type: a marker byte, a descriptor built from the default instance and an array naming
 * ProtoItem, a fresh object, a bn1 wrapper, the default instance itself or a parser created
 * lazily. Fields are read through getLabel and getItems.
 */
package unnamed;

import java.util.List;

public final class SessionProto extends AdapterSource {
    private static final SessionProto DEFAULT_INSTANCE = new SessionProto();
    private static volatile jg1 PARSER = null;

    static {
        AdapterSource.m(SessionProto.class, DEFAULT_INSTANCE);
    }
    private int bitField0;
    private String label = "";
    private ProtoList items = EmptyProtoLists.EMPTY;
    @Override
    public final Object q(int n) {
        // Requests are numbered from one, so q(7) becomes 6 and returns the parser, and q(1)
        // becomes 0 and returns byte 1. q(2) matches no branch and reaches throw null, a
        // NullPointerException.
        int i1 = n - 1;
        if (i1 != 0) {
            if (i1 != 2) {
                if (i1 != 3) {
                    if (i1 != 4) {
                        if (i1 != 5) {
                            if (i1 != 6) {
                                throw null;
                            } else {
                                // PARSER is volatile and read again inside the lock, so two
                                // threads racing here still create and store only one parser.
                                jg1 parser = SessionProto.PARSER;
                                if (parser == null) {
                                    synchronized(SessionProto.class) {
                                        parser = SessionProto.PARSER;
                                        if (parser == null) {
                                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                                            SessionProto.PARSER = parser;
                                        }
                                    }
                                }
                                return parser;
                            }
                        } else {
                            return DEFAULT_INSTANCE;
                        }
                    } else {
                        return new bn1(DEFAULT_INSTANCE);
                    }
                } else {
                    return new SessionProto();
                }
            } else {
                Object[] arr = new Object[]{"", "", "", ProtoItem.class};
                return new ng1(DEFAULT_INSTANCE, "", arr);
            }
        } else {
            return Byte.valueOf((byte) 1);
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public final List getItems() {
        // The list field itself is returned; until it is replaced it is the shared
        // EmptyProtoLists.EMPTY.
        return this.items;
    }
}
