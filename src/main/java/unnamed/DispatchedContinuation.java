/*
 * Pairs a continuation n with a Dispatcher m, so that resuming it either hands the work to the
 * dispatcher or runs it on the current thread's event loop. When m asks for dispatch, the resume
 * state is stored in o and this object is dispatched as a task; m() later takes that state back
 * and resets o. Otherwise the loop queues this object or runs the continuation directly and then
 * drains its queued tasks. The static offset q for the volatile field is computed once, when the
 * class loads.
 */
package unnamed;

import java.lang.reflect.Field;
import kotlin.coroutines.Continuation;

public final class DispatchedContinuation extends ct implements SourceObserver, Continuation {
   public static final long q;
   public final BaseContinuation n;
   public final Object p;
   public final Dispatcher m;
   private volatile Object _reusableCancellableContinuation$volatile;
   public Object o;

   static {
      try {
         // The field offset is looked up by name, so renaming the volatile field breaks class
         // loading. Any lookup failure is rethrown unchecked from the static initializer.
         Field field = DispatchedContinuation.class.getDeclaredField("_reusableCancellableContinuation$volatile");
         q = Unsafe2.UNSAFE.objectFieldOffset(field);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public DispatchedContinuation(Dispatcher m, BaseContinuation n) {
      super(-1);
      this.m = m;
      this.n = n;
      // o starts as NO_STATE, so m() finds no pending state before any resume stores one.
      this.o = ContinuationStates.NO_STATE;
      this.p = bk1.u(n.d());
   }

   @Override
   public final SourceObserver getCallerFrame() {
      return this.n;
   }

   @Override
   public final ContextChain d() {
      return this.n.d();
   }

   @Override
   public final void e(Object result) {
      Throwable failure = ns0.a(result);
      Object state;
      // When ns0.a yields a throwable, the stored state is a Failure holding it; otherwise it is
      // the result itself.
      if (failure == null) {
         state = result;
      } else {
         state = new Failure(failure, false);
      }

      BaseContinuation continuation = this.n;
      if (this.m.isDispatchNeeded(continuation.d())) {
         // The state must be saved before dispatch because the dispatched run gets it back only
         // through m().
         this.o = state;
         this.l = 0;
         this.m.dispatch(continuation.d(), this);
      } else {
         EventLoop loop = ThreadBoundHolder.current();
         // A loop already running in the upper count gets the task queued instead of run nested.
         if (loop.refCount >= 4294967296L) {
            this.o = state;
            this.l = 0;
            // The queue is created only when the first deferred task needs it.
            TaskQueue queued = loop.queue;
            TaskQueue queue = queued;
            if (queued == null) {
               queue = new TaskQueue();
               loop.queue = queue;
            }

            queue.addLast(this);
         } else {
            // The use count is raised here and lowered exactly once on each exit path below.
            loop.incrementUseCount(true);

            try {
               ContextChain context = continuation.d();
               // The value returned by bk1.w goes back to bk1.r in the finally block, so it is
               // restored even if the continuation throws.
               Object previous = bk1.w(context, this.p);

               try {
                  continuation.e(result);
               } finally {
                  bk1.r(context, previous);
               }

               // Tasks queued while the continuation ran are processed until processNextTask
               // returns false.
               while(true) {
                  if (!loop.processNextTask()) {
                     break;
                  }
               }
            } catch (Throwable error) {
               // If handling the error throws again, the count is lowered before rethrowing,
               // because the decrement after the catch would be skipped.
               try {
                  this.j(error);
               } catch (Throwable fatal) {
                  loop.decrementUseCount(true);
                  throw fatal;
               }
            }

            loop.decrementUseCount(true);
         }
      }

   }

   @Override
   public final Continuation f() {
      return this;
   }

   @Override
   public final String toString() {
      return "DispatchedContinuation[" + this.m + ", " + oq.t(this.n) + "]";
   }

   @Override
   public final Object m() {
      // Reading also resets o to NO_STATE, so each stored state is handed out once.
      Object state = this.o;
      this.o = ContinuationStates.NO_STATE;
      return state;
   }

   /**
    * The cast to the generic T lets a checked throwable escape undeclared. The return type lets
    * callers write throw so the compiler sees the path end.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
