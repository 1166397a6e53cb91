/*
 * Counts users in refCount and runs shutdown when the count falls to zero or below after a
 * shutdown request. It also drains queued tasks one per processNextTask call.
 */
package unnamed;

public abstract class EventLoop extends Dispatcher {
   public static final int FLAG_NONE = 0;
   public long refCount;
   public boolean shutdownRequested;
   public TaskQueue queue;

   public abstract void shutdown();

   public abstract long nextTime();

   /**
    * Runs at most one queued task on the calling thread. It returns false when there is no queue
    * or the queue is empty, so a caller can loop until false.
    */
   public final boolean processNextTask() {
      TaskQueue queue = this.queue;
      if (queue == null) {
         return false;
      } else {
         ct task;
         if (queue.isEmpty()) {
            task = null;
         } else {
            task = (ct)queue.removeFirst();
         }

         Runnable runnable = task;
         if (task == null) {
            return false;
         } else {
            runnable.run();
            return true;
         }
      }
   }

   // High-bit users count in steps of 2^32, the others in steps of 1.
   public final void decrementUseCount(boolean highBits) {
      long current = this.refCount;
      long delta;
      if (highBits) {
         delta = 4294967296L;
      } else {
         delta = 1L;
      }

      this.refCount = current - delta;
      // Shutdown needs both a non-positive count and shutdownRequested, which only a low-bit
      // increment sets.
      if (current - delta <= 0L && this.shutdownRequested) {
         this.shutdown();
      }

   }

   /**
    * Example: one high-bit increment from 0 gives 4294967296, and the matching high-bit decrement
    * brings it back to 0.
    */
   public final void incrementUseCount(boolean highBits) {
      long current = this.refCount;
      long delta;
      if (highBits) {
         delta = 4294967296L;
      } else {
         delta = 1L;
      }

      this.refCount = delta + current;
      if (!highBits) {
         this.shutdownRequested = true;
      }

   }
}
