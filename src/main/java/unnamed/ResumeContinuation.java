/*
 * Continuation that holds saved locals and a label. resumeWith stores the result, sets the label's
 * high bit and re-enters owner.execute with itself.
 */
package unnamed;

public final class ResumeContinuation extends BaseContinuation {
   public boolean started;
   public Object savedArg;
   public Object savedState;
   public StepNode firstStep;
   public ContextChain nextStep;
   public StepNode lastStep;
   public TextMatcher pending;
   public Object result;
   public int label;
   public final ContinuationOwner owner;

   public ResumeContinuation(ContinuationOwner owner, BaseContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object resumeWith(Object result) {
      this.result = result;
      // Only the top bit changes, so label 1 becomes 0x80000001.
      this.label |= Integer.MIN_VALUE;
      return this.owner.execute(false, null, this);
   }
}
