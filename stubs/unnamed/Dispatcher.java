// Declarations only: stands for kotlinx-coroutines' CoroutineDispatcher as the coroutine library
// fragments call it (and, under the same merged name, a play-services log gate). The app runs no
// coroutines.
package unnamed;

public abstract class Dispatcher {
    public boolean isDispatchNeeded(Object context) {
        // Throws here; CoroutineDispatcher's default answers true.
        throw new UnsupportedOperationException();
    }

    public void dispatch(Object context, Runnable block) {
        throw new UnsupportedOperationException();
    }

    public void writeLog(String key, long elapsed) {
        throw new UnsupportedOperationException();
    }
}
