/*
 * Message with a label and a token string. Its default instance is registered with AdapterSource
 * when the class loads. dispatchMethod serves the base class's numbered requests with the default
 * instance, new instances, message info and a lazily built shared parser.
 */
package unnamed;

public final class ProtoMessage extends AdapterSource {
    private int bitField0;
    private String label = "";
    private String token = "";
    private static final ProtoMessage DEFAULT_INSTANCE;
    private static volatile Parser instance;

    static {
        ProtoMessage defaultInstance = new ProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        AdapterSource.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke) {
        final byte invokeSuspend = (byte) 1;
        // Requests count from 1: request 7 maps to case 6, the parser, while request 2 and any
        // value outside 1 to 7 reach the default and throw NullPointerException.
        switch (methodToInvoke - 1) {
            case 0 :
                return invokeSuspend;
            case 2 : {
                final Object[] objects = new Object[]{"", "", ""};
                return new RawMessageInfo(ProtoMessage.DEFAULT_INSTANCE, "", objects);
            }
            case 3 :  {
                return new ProtoMessage();
            }
            case 4 :{
                return new MessageInfo(ProtoMessage.DEFAULT_INSTANCE);
            }
            case 5 : {
                return ProtoMessage.DEFAULT_INSTANCE;
            }
            case 6 : {
                Parser createdParser = ProtoMessage.instance;
                if (createdParser == null) {
                    // Double-checked locking on the volatile field ensures at most one parser is
                    // ever stored.
                    synchronized (ProtoMessage.class) {
                        createdParser = ProtoMessage.instance;
                        if (createdParser == null) {
                            createdParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            ProtoMessage.instance = createdParser;
                        }
                    }
                }
                return createdParser;
            }
            default :
                throw null;
        }
    }
}
