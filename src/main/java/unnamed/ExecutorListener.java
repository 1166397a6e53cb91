/*
 * Adapts task callbacks so their work runs on a given Executor. Each constructor stores the
 * executor, a target and a mode, and dispatch(parent) checks the parent AsyncSource's state for
 * that mode before posting a task. Modes 0 to 3 use a fresh private lock. Mode 4 uses the
 * ContinuationToken as its lock and an AsyncSource as its target, which is what the three forward
 * methods expect.
 */
package unnamed;

import java.util.concurrent.Executor;

// Runs a task listener on an executor; mode picks which listener and when.
public final class ExecutorListener implements TaskListener, SuccessListener, FailureListener, CompleteListener {
    public final Object lock;
    public final Executor executor;
    public final Object target;
    public final byte mode;

    /**
     * The forward methods cast target to AsyncSource, so they only fit objects built with the
     * mode-4 constructor or a listener that is also an AsyncSource.
     */
    @Override
    public void forwardCancel() {
        ((AsyncSource)target).cancel();
    }
    @Override
    public void forwardResult(Object result) {
        ((AsyncSource)target).setResult(result);
    }
    @Override
    public void forwardError(Exception ex) {
        ((AsyncSource)target).setException(ex);
    }

    public ExecutorListener(Executor executor, CompleteListener 
        listener) {
        this.mode = 0;
        this.lock = new Object();
        this.executor = executor;
        this.target = listener;
    }

    public ExecutorListener(Executor executor, ResultListener listener) {
        this.mode = 1;
        this.lock = new Object();
        this.executor = executor;
        this.target = listener;
    }
    
    public ExecutorListener(Executor executor, FailureListener listener) {
        this.mode = 3;
        this.lock = new Object();
        this.executor = executor;
        this.target = listener;
    }
    
    public ExecutorListener(Executor executor, SuccessListener listener) {
        this.mode = 2;
        this.lock = new Object();
        this.executor = executor;
        this.target = listener;
    }

    public ExecutorListener(Executor executor, ContinuationToken token, AsyncSource source) {
        this.mode = 4;
        this.executor = executor;
        this.lock = token;
        this.target = source;
    }

    @Override
    public final void dispatch(AsyncSource parent) {
        // Mode 1 posts for every outcome, 2 only when the parent neither failed nor was canceled,
        // and 3 only on error. Mode 0 posts a RetryTask only on cancellation, and mode 4 posts a
        // DispatchTask without checking anything.
        switch(this.mode) {
            case 1:
                synchronized(this.lock) {
                }
                this.executor.execute(new DelayedTask(this, 
                    parent, (byte)19, false));
                break;
            case 2:
                if (parent.hasError() || parent.canceled) {
                    return;
                }
                synchronized(this.lock) {
                }
                this.executor.execute(new DelayedTask(this, 
                    parent, (byte)22, false));
                break;
            case 3:
                if (!parent.hasError()) {
                    return;
                }
                synchronized(this.lock) {
                }
                this.executor.execute(new DelayedTask(this, 
                    parent, (byte)29, false));
                break;
            case 0:
                if (parent.canceled) {
                    synchronized(this.lock) {
                    }
                    executor.execute(new RetryTask(this, (byte)18));
                }
                break;
            default:this.executor.execute(new DispatchTask(this, parent, 0, (byte)5)); break;
            
        }
    }
}
