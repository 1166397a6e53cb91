/*
 * Value type wrapping the latest TransitionEvent, with equality, hashing and text form based on
 * that event alone.
 */
package unnamed;

public final class InProgress extends AppSupportUtils {
   public final TransitionEvent latestEvent;

   public InProgress(TransitionEvent latestEvent) {
      super(0);
      this.latestEvent = latestEvent;
   }

   @Override
   public final boolean equals(Object other) {
      if(this != other) {
         if(other != null) {
            Class otherClass = other.getClass();
            if(InProgress.class == otherClass) {
               InProgress that = (InProgress)other;
               // Equality needs exactly the same class, and the two events are compared through
               // GpxUtils.equalsNullable.
               if(GpxUtils.equalsNullable(this.latestEvent, that.latestEvent)) {
                  return true;
               }
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // A null latestEvent makes this throw NullPointerException.
      return this.latestEvent.hashCode() - 31;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("InProgress(latestEvent=");
      builder.append(this.latestEvent);
      builder.append(", direction=");
      // Direction is printed as a fixed -1 and is not read from any field.
      builder.append(-1);
      builder.append(')');
      return builder.toString();
   }
}
