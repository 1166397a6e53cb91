/*
 * Marks a runnable unit that is a job handle, an incomplete state and a completion listener at
 * once.
 */
package unnamed;

public abstract class Completable implements JobHandle, IncompleteState, CompletionListener {
    public abstract void run();
}
