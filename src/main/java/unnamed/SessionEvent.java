/*
 * A value object pairing session data with application info for an event whose type is always
 * SESSION_START. The type is not stored; it is only used as a constant in hashCode and toString.
 */
package unnamed;

public final class SessionEvent {
   public final ApplicationInfo2 applicationInfo;
   public final SessionInfo sessionData;

   public SessionEvent(SessionInfo sessionData, ApplicationInfo2 applicationInfo) {
      this.sessionData = sessionData;
      this.applicationInfo = applicationInfo;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this != other) {
         if (!(other instanceof SessionEvent)) {
            return false;
         }

         SessionEvent event = (SessionEvent)other;
         // Two events are equal only when both fields are equal by equals; the fixed event type
         // needs no comparison.
         if (!this.sessionData.equals(event.sessionData) || !this.applicationInfo.equals(event.applicationInfo)) {
            return false;
         }

         result = true;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The constant type hash is mixed with both fields using 31, so equal events hash equally.
      // With hashes t, s and a the result is (t*31+s)*31+a, and overflow simply wraps.
      int typeHash = EventType.SESSION_START.hashCode();
      return (typeHash * 31 + this.sessionData.hashCode()) * 31 + this.applicationInfo.hashCode();
   }

   @Override
   public final String toString() {
      EventType eventType = EventType.SESSION_START;
      SessionInfo sessionData = this.sessionData;
      ApplicationInfo2 applicationInfo = this.applicationInfo;
      return "SessionEvent(eventType=" + eventType + ", sessionData=" + sessionData + ", applicationInfo=" + applicationInfo + ")";
   }
}
