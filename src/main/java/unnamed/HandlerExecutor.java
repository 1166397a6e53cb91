/*
 * Adapts an Android Handler to the Executor interface, so each task is posted to the handler's
 * looper.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final byte mode;
    public final Handler handler;

    public HandlerExecutor(Handler handler, byte mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        byte mode = this.mode;
        Handler handler = this.handler;
        // Both branches are identical, so mode does not change the behaviour.
        switch (mode) {
            case 0:
                // getClass() throws NullPointerException for a null task before anything is
                // posted.
                runnable.getClass();
                // post returns false when the looper is quitting. The task is then dropped, and
                // the caller gets RejectedExecutionException instead.
                if (handler.post(runnable)) {
                    return;
                }
                throw new RejectedExecutionException(handler + " is shutting down");
            default:
                runnable.getClass();
                if (handler.post(runnable)) {
                    return;
                }
                throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
