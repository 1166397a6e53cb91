package unnamed;

public final class ResumeContinuation2 extends BaseContinuation {
   public SuspendHost delegateFlow;
   public CancellableJob context;
   public Object result;
   public int resultState;
   public final SuspendHost producer;

   public ResumeContinuation2(SuspendHost producer, BaseContinuation completion) {
      super(completion);
      this.producer = producer;
   }

   // Stores the result, marks the call as resumed and re-enters the suspending function
   @Override
   public final Object resume(Object value) {
      this.result = value;
      this.resultState |= Integer.MIN_VALUE;
      return this.producer.call(this);
   }
}
