// Declarations only: stands for guava's DirectExecutor, the executor the library RefreshScheduler
// passes with its listener. No behaviour.
package unnamed;

import java.util.concurrent.Executor;

public enum InlineExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        // Throws here, whereas guava's DirectExecutor runs the command at once on the calling
        // thread.
        throw new UnsupportedOperationException();
    }
}
