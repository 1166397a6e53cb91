/*
 * Runs the wrapped task and reports its outcome to the Settable in callback.target, with mode
 * choosing how. Mode 0 records a failure and rethrows it, mode 1 records a failure and swallows
 * it, and any other mode also completes the target with null when the task succeeds.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
   public final CallbackHolder callback;
   public final byte mode;
   public final Runnable task;

   public CallbackRunnable(Runnable task, CallbackHolder callback, byte mode) {
      this.mode = mode;
      this.task = task;
      this.callback = callback;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      CallbackHolder callback = this.callback;
      if (mode != 0) {
         if (mode != 1) {
            FutureBase future = (Settable)callback.target;

            try {
               this.task.run();
               future.set(null);
            } catch (Exception e) {
               future.setException(e);
            }
         } else {
            try {
               this.task.run();
            } catch (Exception e) {
               ((Settable)callback.target).setException(e);
            }
         }
      } else {
         try {
            this.task.run();
         } catch (Exception e) {
            ((Settable)callback.target).setException(e);
            // Rethrowing after recording lets the thread running this task see the failure as well
            // as the target.
            throw e;
         }
      }

   }
}
