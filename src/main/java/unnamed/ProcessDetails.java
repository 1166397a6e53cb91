/*
 * Immutable record of a process's name, pid, importance and default-process flag, with value
 * equality over all four fields.
 */
package unnamed;

public final class ProcessDetails {
   public final int importance;
   public final boolean isDefaultProcess;
   public final int pid;
   public final String processName;

   public ProcessDetails(String processName, int pid, int importance, boolean isDefaultProcess) {
      this.processName = processName;
      this.pid = pid;
      this.importance = importance;
      this.isDefaultProcess = isDefaultProcess;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else if(other instanceof ProcessDetails) {
         ProcessDetails that = (ProcessDetails)other;
         // processName is dereferenced, so a null name on this side throws; the other three fields
         // are compared by value.
         if(this.processName.equals(that.processName) && this.pid == that.pid && this.importance == that.importance && this.isDefaultProcess == that.isDefaultProcess) {
            result = true;
         } else {
            result = false;
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Fields are combined in order with multiplier 31, matching equals so that equal objects
      // hash alike. For example, with name hash 0, pid 1, importance 2 and false:
      // ((0*31+1)*31+2)*31 = 1023, plus Boolean.hashCode(false) 1237, gives 2260.
      return ((this.processName.hashCode() * 31 + Integer.hashCode(this.pid)) * 31 + Integer.hashCode(this.importance)) * 31 + Boolean.hashCode(this.isDefaultProcess);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ProcessDetails(processName=");
      builder.append(this.processName);
      builder.append(", pid=");
      builder.append(this.pid);
      builder.append(", importance=");
      builder.append(this.importance);
      builder.append(", isDefaultProcess=");
      builder.append(this.isDefaultProcess);
      builder.append(')');
      return builder.toString();
   }
}
