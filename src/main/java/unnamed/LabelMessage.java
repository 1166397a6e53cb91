/*
 * A generated-style message holding a string label, a long count and a presence bit field. A
 * single default instance is created and registered when the class loads and is also available
 * through getDefaultInstance. dynamicMethod serves the runtime's numbered operations from that
 * instance and creates the parser the first time it is asked for.
 */
package unnamed;

public final class LabelMessage extends AdapterSource {
   private static final LabelMessage DEFAULT_INSTANCE;
   private int bitField;
   private long count;
   /**
    * label starts as an empty string rather than null, so getLabel returns a non-null value for a
    * new message.
    */
   private String label = "";
   private static volatile jg1 PARSER;

   static {
      LabelMessage instance;
      // The default is built before registration, since the registry and dynamicMethod both depend
      // on that same instance.
      DEFAULT_INSTANCE = instance = new LabelMessage();
      AdapterSource.registerDefaultInstance(LabelMessage.class, instance);
   }

   public LabelMessage() {
   }

   public static LabelMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   // Answers the runtime's numbered requests; the parser is created lazily and shared.
   @Override
   public final Object dynamicMethod(int operation) {
      // Each operation number is reduced by one before the tests. For example, operation 6 gives
      // index 5 and returns the default instance, and operation 4 gives index 3 and returns a
      // fresh message. Index 1, and any number outside the handled set, ends at throw null.
      int index = operation - 1;
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     if (index == 6) {
                        jg1 parser = PARSER;
                        if (parser == null) {
                           // The second read of PARSER under the lock stops two threads that both
                           // saw null from each creating a parser.
                           synchronized (LabelMessage.class) {
                              parser = PARSER;
                              if (parser == null) {
                                 parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                                 PARSER = parser;
                              }
                           }
                        }
                        return parser;
                     } else {
                        throw null;
                     }
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               } else {
                  return new bn1(DEFAULT_INSTANCE);
               }
            } else {
               return new LabelMessage();
            }
         } else {
            // Unlike the list message, this info array names no element class, since no repeated
            // message field is declared here.
            Object[] objects = new Object[]{"", "", ""};
            return new ng1(DEFAULT_INSTANCE, "", objects);
         }
      } else {
         return (byte)1;
      }
   }

   public final String getLabel() {
      return this.label;
   }

   public final long getCount() {
      return this.count;
   }
}
