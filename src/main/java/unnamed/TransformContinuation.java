/*
 * Carries the resume state of a suspended call to the owner's transform: the result passed in, the
 * label, and the objects kept across the suspension. On resume it flags the label and calls
 * transform again with itself.
 */
package unnamed;

public final class TransformContinuation extends BaseContinuation {
   public TaggedDispatcher delegate;
   public Object result;
   public StateMachine stateMachine;
   public CoroutineState bufferState;
   public int label;
   public final TaggedDispatcher owner;

   public TransformContinuation(TaggedDispatcher owner, BaseContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Kept so the re-entered transform can pick up the value it was suspended for.
      this.result = result;
      // The sign bit of the label flags the call as resumed.
      this.label |= Integer.MIN_VALUE;
      // The owner is fixed at construction, so every resume goes back to the same
      // TaggedDispatcher.
      return this.owner.transform(null, this);
   }
}
