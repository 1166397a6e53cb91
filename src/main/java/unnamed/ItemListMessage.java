/*
 * A generated-style message with a repeated list of ProtoItem entries, an optional SubMessage and
 * a presence bit field. One default instance is built and registered when the class loads.
 * dynamicMethod answers the runtime's numbered operations from it, returning the byte 1, a
 * message-info object, a new instance, a new bn1 around the default, the default itself, or the
 * shared parser.
 */
package unnamed;

import java.util.List;

public final class ItemListMessage extends AdapterSource {
   private static final ItemListMessage DEFAULT_INSTANCE;
   private int bitField;
   private ProtoList items;
   private static volatile jg1 PARSER;
   private SubMessage subMessage;

   static {
      ItemListMessage instance;
      // The default instance must exist before registration, and dynamicMethod returns and wraps
      // it for several operations.
      DEFAULT_INSTANCE = instance = new ItemListMessage();
      AdapterSource.registerDefaultInstance(ItemListMessage.class, instance);
   }

   public ItemListMessage() {
      // items starts as the shared empty list, so getItems never returns null for a new message.
      this.items = EmptyProtoLists.EMPTY;
   }

   // Answers the runtime's numbered requests; the parser is created lazily and shared.
   @Override
   public final Object dynamicMethod(int operation) {
      // Operations are shifted down by one. Operation 1 gives index 0 and the byte 1, operation 3
      // gives index 2 and the message info, and operation 7 gives index 6 and the parser.
      // Operation 2 gives index 1, fails every test and reaches throw null, as any unlisted number
      // does.
      int index = operation - 1;
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     if (index == 6) {
                        jg1 parser = PARSER;
                        if (parser == null) {
                           // PARSER is volatile and is read again under the class lock, so
                           // concurrent first calls still create only one parser.
                           synchronized (ItemListMessage.class) {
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
               return new ItemListMessage();
            }
         } else {
            // ProtoItem.class is passed in the info array so the info object has the class used
            // for entries of the repeated items.
            Object[] objects = new Object[]{"", "", ProtoItem.class, ""};
            return new ng1(DEFAULT_INSTANCE, "", objects);
         }
      } else {
         return (byte)1;
      }
   }

   public final List getItems() {
      return this.items;
   }

   /**
    * An unset sub-message reads as SubMessage's default instance rather than null.
    */
   public final SubMessage getSubMessage() {
      SubMessage current = this.subMessage;
      SubMessage result = current;
      if (current == null) {
         result = SubMessage.getDefaultInstance();
      }

      return result;
   }
}
