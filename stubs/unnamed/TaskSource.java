// Declarations only: stands for play-services' TaskCompletionSource as library fragments use it.
package unnamed;

public class TaskSource {
    public final Result task = new Result();

    /** The task completed through this source. */
    public static final class Result {
        public Object result;

        /**
         * A second call overwrites the first and no listener is told, unlike play-services'
         * TaskCompletionSource.setResult, which throws once the task is complete and runs its
         * listeners.
         */
        public void setResult(Object result) {
            this.result = result;
        }
    }
}
