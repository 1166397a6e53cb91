/*
 * Message type with four string fields and two ints, registered as its class's default instance in
 * the static initializer. dynamicMethod answers the runtime by numeric code, and only the count
 * and session id have getters.
 */
package unnamed;

public final class SessionInfo2 extends AdapterSource {
   private static volatile Parser PARSER;
   private static final SessionInfo2 DEFAULT_INSTANCE = new SessionInfo2();
   // Field names are kept as they are because the message runtime resolves them reflectively.
   private int zzb;
   private int zzh;
   private String zze = "";
   private String zzf = "";
   private String zzg = "";
   private String zzi = "";

   static {
      AdapterSource.registerDefaultInstance(SessionInfo2.class, DEFAULT_INSTANCE);
   }

   public static SessionInfo2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object dynamicMethod(int method) {
      // Codes are shifted down by one: 1 returns the byte 1, 3 a RawMessageInfo, 4 a new
      // SessionInfo2, 5 a MessageInfo, 6 the default instance and 7 the parser. Code 2 and any
      // other code reach throw null, which throws NullPointerException.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 2:
         return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
      case 3:
         return new SessionInfo2();
      case 4:
         return new MessageInfo(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      case 6: {
         Parser parser = PARSER;
         // Double-checked locking on the volatile PARSER field creates the parser only once, even
         // when calls run concurrently.
         if(parser == null) {
            synchronized(SessionInfo2.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      }
      default:
         throw null;
      }
   }

   public final int getCount() {
      return this.zzh;
   }

   public final String getSessionId() {
      return this.zzi;
   }
}
